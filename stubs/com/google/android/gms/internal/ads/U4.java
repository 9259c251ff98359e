// Plain stand-in for an outside service type: the ad SDK's failure to process a click URL.
package com.google.android.gms.internal.ads;

public class U4 extends Exception {

    public U4(String message) {
        super(message);
    }
}
