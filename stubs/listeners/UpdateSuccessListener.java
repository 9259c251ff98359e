// Plain stand-in for an outside service type: the consent SDK's listener of a successful
// consent-info update.
package listeners;

public interface UpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
