// Plain stand-in for an outside service type: the ad SDK's native-bridge session, with the WebView
// it talks through (a()) and its bridge (b).
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class Ms {
    public final WebView webView;
    public Ws b;

    public Ms(WebView webView, Ws bridge) {
        this.webView = webView;
        this.b = bridge;
    }

    // The session's WebView.
    public WebView a() {
        return webView;
    }
}
