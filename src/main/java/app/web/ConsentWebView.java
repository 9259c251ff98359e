/*
 * Wraps a WebView around a consent bridge and a Handler. runJavascript builds a call string and
 * posts it to the handler, and ConsentWebViewClient sets wallLoaded when the first page finishes.
 */
package app.web;

import android.os.Handler;
import android.webkit.WebView;

import app.tasks.JavascriptTask;

public final class ConsentWebView extends WebView {
    public static final int TYPE_CONSENT;
    public final ConsentBridge bridge;
    public final Handler handler;
    public boolean wallLoaded = false;

    static {
        TYPE_CONSENT = 0;
    }

    public ConsentWebView(ConsentContext consentContext, Handler handler, ConsentBridge consentBridge) {
        super(consentContext);
        this.handler = handler;
        this.bridge = consentBridge;
    }

    public final void runJavascript(String function, String args) {
        // Args are inserted verbatim, so runJavascript("f", "1,'a'") queues "f(1,'a');". Posting
        // runs the call later on the handler's thread.
        handler.post(new JavascriptTask(9, this, function + "(" + args + ");"));
    }
}
