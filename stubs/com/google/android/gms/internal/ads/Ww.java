// Plain stand-in for an outside service type: the ad SDK's error given to an ad's listener (code,
// message, cause).
package com.google.android.gms.internal.ads;

public class Ww {
    public final int code;
    public final Object message;
    public final Object cause;

    public Ww(int code, Object message, Object cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    // The error with this code, message and cause.
    public static Ww F(int code, Object message, Object cause) {
        return new Ww(code, message, cause);
    }
}
