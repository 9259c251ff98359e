// Plain stand-in for an outside service type: the consent SDK's runnable that tells the app's
// listener that an update failed.
package app.web;

import listeners.UpdateFailureListener;

public class FailureNotifier implements Runnable {
    public final UpdateFailureListener listener;
    public final ConsentUpdateException error;
    public final int kind;

    public FailureNotifier(UpdateFailureListener listener, ConsentUpdateException error, int kind) {
        this.listener = listener;
        this.error = error;
        this.kind = kind;
    }

    // Hands the failure to the listener.
    @Override
    public void run() {
        listener.onConsentInfoUpdateFailure(error);
    }
}
