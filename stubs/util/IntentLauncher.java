// Plain stand-in for an outside service type: the ad SDK's helper that opens a link in an
// outside viewer.
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class IntentLauncher {
    // Opens uri with an ACTION_VIEW intent; logs and does nothing when no app can show it.
    public static void launch(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("IntentLauncher", "No activity to view " + uri, e);
        }
    }
}
