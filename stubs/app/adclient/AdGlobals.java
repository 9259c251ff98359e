// Plain stand-in for an outside service type: the ad SDK's process-wide services, here only its
// dimension conversion.
package app.adclient;

import android.content.Context;

public class AdGlobals {
    // The single shared set of services.
    public static final AdGlobals services = new AdGlobals();

    public final DimensionUtil dimensionUtil = new DimensionUtil();

    public static class DimensionUtil {

        // Converts px screen pixels to density-independent pixels, rounded down.
        public int toDp(Context context, int px) {
            return (int) (px / context.getResources().getDisplayMetrics().density);
        }
    }
}
