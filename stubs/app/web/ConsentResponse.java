// Plain stand-in for an outside service type: the consent SDK's response to a consent-info
// request.
package app.web;

public class ConsentResponse {
    // The request this answers.
    public final String request;
    // The stand-in service requires no consent form: consent status 1 and requirement status 2
    // are both "not required".
    public final int consentStatus = 1;
    public final int requirementStatus = 2;

    public ConsentResponse(String request) {
        this.request = request;
    }
}
