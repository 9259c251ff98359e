// Plain stand-in for an outside service type: the consent SDK's step after a successful update
// (kind 3), which tells the app's listener. The stand-in logs the result.
package ump;

import android.util.Log;

import app.web.ConsentManager;
import app.web.ConsentResult;
import input.content.InputContentCommitter;

public class ConsentTask implements Runnable {
    public final ConsentManager manager;
    public final InputContentCommitter listener;
    public final ConsentResult result;
    public final int kind;

    public ConsentTask(ConsentManager manager, InputContentCommitter listener, ConsentResult result, int kind) {
        this.manager = manager;
        this.listener = listener;
        this.result = result;
        this.kind = kind;
    }

    // Logs the statuses the update stored.
    @Override
    public void run() {
        Log.d("UserMessagingPlatform", "Consent info updated: " + result.consentStatus + ", " + result.requirementStatus);
    }
}
