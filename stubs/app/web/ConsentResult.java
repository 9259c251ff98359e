// Plain stand-in for an outside service type: the consent SDK's result of a consent-info
// update (consent status, privacy-options requirement status, consent form).
package app.web;

public class ConsentResult {
    // Consent status as stored under "consent_status".
    public int consentStatus;
    // 1 unknown, 2 not required, 3 required.
    public int requirementStatus;
    // The consent form, or null when there is none.
    public Object form;
}
