// Stand-in for the ad SDK's checked exception that wraps a failed call on a mediation adapter.
package com.google.android.gms.internal.ads;

public class br extends Exception {
    public br(Throwable cause) {
        super(cause);
    }
}
