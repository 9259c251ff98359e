// Plain stand-in for an outside service type: the consent SDK's listener of a failed consent-info
// update.
package listeners;

import app.web.ConsentUpdateException;

public interface UpdateFailureListener {
    void onConsentInfoUpdateFailure(ConsentUpdateException error);
}
