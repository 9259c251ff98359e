// Stand-in for the ad SDK's wrapper around a mediation adapter's remote interface (field a).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.ArrayList;

import wrappers.ObjectHandle;

public class ir {
    /**
     * The adapter's remote interface: q gives the adapter's version info, n the SDK's, c2
     * initialises the adapter with a context handle, its callback and its configurations.
     */
    public interface Remote {
        xb q();

        xb n();

        /** An adapter that does not override this has no initialize() and fails here. */
        default void c2(ObjectHandle context, Sl callback, ArrayList configurations) throws RemoteException {
            throw new UnsupportedOperationException("initialize() is not implemented");
        }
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
