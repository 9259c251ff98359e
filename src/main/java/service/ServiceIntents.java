package service;

import android.content.Context;
import android.content.Intent;

import foreground.ForegroundDetails;

/**
 * Intents for this app's foreground work service.
 */
public final class ServiceIntents {
    public static final String ACTION_START_FOREGROUND = "ACTION_START_FOREGROUND";

    private ServiceIntents() {
    }

    /**
     * Asks the app's own service to show details' notification for the work workSpecId. The
     * package is set so that no other app can receive it.
     */
    public static Intent startForegroundIntent(Context context, String workSpecId, ForegroundDetails details) {
        Intent intent = new Intent(ACTION_START_FOREGROUND);
        intent.setPackage(context.getPackageName());
        intent.putExtra("KEY_WORKSPEC_ID", workSpecId);
        intent.putExtra("KEY_NOTIFICATION_ID", details.notificationId);
        intent.putExtra("KEY_NOTIFICATION", details.notification);
        return intent;
    }
}
