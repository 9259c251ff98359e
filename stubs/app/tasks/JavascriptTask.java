// Plain stand-in for an outside service type: the consent SDK's runnable that runs a script in
// its form's WebView (kind 9).
package app.tasks;

import app.web.ConsentWebView;

public class JavascriptTask implements Runnable {
    public final int kind;
    public final ConsentWebView webView;
    public final String script;

    public JavascriptTask(int kind, ConsentWebView webView, String script) {
        this.kind = kind;
        this.webView = webView;
        this.script = script;
    }

    // Runs the script in the page; its result is not used.
    @Override
    public void run() {
        webView.evaluateJavascript(script, null);
    }
}
