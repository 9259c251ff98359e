// Plain stand-in for an outside service type: the ad SDK's remote callback of a mediation
// adapter's initialisation (c() succeeded, t3 failed with a message).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface Sl {
    void c() throws RemoteException;

    void t3(String message) throws RemoteException;
}
