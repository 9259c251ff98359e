// Plain stand-in for an outside service type: the consent SDK's step after a successful update
// (kind 3), which tells the app's listener.
package ump;

import android.util.Log;

import app.web.ConsentManager;
import app.web.ConsentResult;
import listeners.UpdateSuccessListener;

public class ConsentTask implements Runnable {
    public final ConsentManager manager;
    public final UpdateSuccessListener listener;
    public final ConsentResult result;
    public final int kind;

    public ConsentTask(ConsentManager manager, UpdateSuccessListener listener, ConsentResult result, int kind) {
        this.manager = manager;
        this.listener = listener;
        this.result = result;
        this.kind = kind;
    }

    // Logs the statuses the update stored and tells the listener.
    @Override
    public void run() {
        Log.d("UserMessagingPlatform", "Consent info updated: " + result.consentStatus + ", " + result.requirementStatus);
        listener.onConsentInfoUpdateSuccess();
    }
}
