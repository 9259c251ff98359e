// Plain stand-in for an outside service type: the ad SDK's native-bridge session of a display ad.
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class Os extends Ms {

    public Os(WebView webView, Ws bridge) {
        super(webView, bridge);
    }
}
