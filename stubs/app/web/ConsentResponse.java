// Plain stand-in for an outside service type: the consent SDK's response to a consent-info
// request.
package app.web;

public class ConsentResponse {
    // The request this answers.
    public final String request;

    public ConsentResponse(String request) {
        this.request = request;
    }
}
