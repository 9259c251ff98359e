// Plain stand-in for an outside service type: the ad SDK's mediation error log, written to the
// Android log.
package logging;

import android.util.Log;

public final class ErrorLog {

    private ErrorLog() {
    }

    // Logs an error with its cause.
    public static void error(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
