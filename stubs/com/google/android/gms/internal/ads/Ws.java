// Plain stand-in for an outside service type: the ad SDK's native bridge; Ws(null) is one with no
// native side, so events sent to it go nowhere.
package com.google.android.gms.internal.ads;

public class Ws {
    public final Object nativeSide;

    public Ws(Object nativeSide) {
        this.nativeSide = nativeSide;
    }
}
