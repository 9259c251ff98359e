// Plain stand-in for an outside library type: the tracing library's helper (what androidx
// calls TraceCompat). Reading it runs its set-up; level is the
// API level its trace calls are made for (android.os.Trace sections need 18 or later).
package tracing;

import android.os.Build;

public class TraceSupport {
    // The API level the trace calls run under.
    public static final int level = Build.VERSION.SDK_INT;
}
