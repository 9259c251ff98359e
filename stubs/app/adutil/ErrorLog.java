// Plain stand-in for an outside service type: the ad SDK's error log, written to the Android log.
package app.adutil;

import android.util.Log;

public final class ErrorLog {

    private ErrorLog() {
    }

    // Logs an error with its cause.
    public static void logError(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }

    // Logs a warning with its cause.
    public static void logWarning(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }
}
