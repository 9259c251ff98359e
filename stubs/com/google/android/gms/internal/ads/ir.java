// Stand-in for the ad SDK's wrapper around a mediation adapter's remote interface (field a).
package com.google.android.gms.internal.ads;

public class ir {
    /** The adapter's remote interface: q gives the adapter's version info, n the SDK's. */
    public interface Remote {
        xb q();

        xb n();
    }

    public final Remote a;

    public ir(Remote a) {
        this.a = a;
    }

    /** Checks that the adapter answers; a failing remote call comes back as br. */
    public void a() throws br {
        try {
            this.a.q();
        } catch (RuntimeException e) {
            throw new br(e);
        }
    }
}
