// Plain stand-in for an outside service type: the ad SDK's remote listener of one ad's web view
// (load errors, failures, resizes, the loaded signal and clicks).
package app.adclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.Ww;

public interface AdCallback {
    void onLoadError(Ww error) throws RemoteException;

    void onAdFailed(int code) throws RemoteException;

    void onAdResized() throws RemoteException;

    void onLoadedSignal() throws RemoteException;

    void onAdClicked() throws RemoteException;
}
