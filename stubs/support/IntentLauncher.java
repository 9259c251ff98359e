// Plain stand-in for an outside service type: the ad SDK's helper that starts an intent (e.g. a
// share chooser).
package support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentLauncher {
    // Starts intent from context; logs and does nothing when no app can handle it.
    public static void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("IntentLauncher", "No activity for " + intent, e);
        }
    }
}
