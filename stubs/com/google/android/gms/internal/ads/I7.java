// Stand-in for the ad SDK's table of feature flags; I8 turns on ll's adapter readiness check (off by default).
package com.google.android.gms.internal.ads;

public final class I7 {
    public static final D7 I8 = new D7(false);

    private I7() {
    }
}
