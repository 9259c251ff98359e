package com.google.android.gms.internal.ads;

/**
 * Small shared string and float helpers, and the finished-work check of TaskRunner. The class sits
 * in this package only because the callers import it from here; nothing in it is related to ads.
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    /**
     * Linear interpolation from d by c of the way along (a - b): returns (a - b) * c + d. With
     * c = 0.5f and d = b this is the midpoint of a and b; with d != b it centres a length b inside
     * a span a that starts at d.
     */
    public static float fractionAlong(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * Appends first and then second to builder and returns the builder's whole text, so anything
     * already in builder comes first.
     */
    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Returns first followed by second, e.g. concat("Creating", ".") gives "Creating.".
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Returns prefix followed by text, e.g. prepend(" of ", "12") gives " of 12".
     */
    public static String prepend(String prefix, String text) {
        return prefix + text;
    }

    /**
     * Whether a work state (numbered as in jobs.WorkStates) is finished: succeeded (3), failed (4)
     * or cancelled (6). Finished work takes no more foreground requests.
     */
    public static boolean isFinished(int state) {
        return state == 3 || state == 4 || state == 6;
    }
}
