// Plain stand-in for an outside service type: the consent SDK's builder of a consent-info
// request. No network: the request is only the app it is for.
package ump;

import android.app.Activity;

import com.google.android.gms.internal.ads.j0;

public class RequestBuilder {

    // The request for activity's app: its package name.
    public String createRequest(Activity activity, j0 params) {
        return activity.getPackageName();
    }
}
