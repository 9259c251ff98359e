package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.adclient.AdCallback;
import app.adclient.AdGlobals;
import app.adutil.ErrorLog;
import app.adweb.AdWebContext;

import com.google.android.gms.internal.ads.Ms;
import com.google.android.gms.internal.ads.Os;
import com.google.android.gms.internal.ads.U4;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.Ww;
import com.ralvalor.sudokusolver.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public final class ConsentWebViewClient extends WebViewClient {
    /**
     * Chooses the branch in every override. The target must be a ConsentWebView for 0, a
     * MainActivity for 1, an AdWebContext for 2 and an Os for 3.
     */
    public final int kind;
    public final Object target;

    /**
     * Returning true tells the WebView the URL was consumed and must not be loaded; returning
     * false lets it load normally.
     */
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (kind) {
            case 0:
                if (url == null || !url.startsWith("consent://")) {
                    return false;
                }
                ((ConsentWebView) target).bridge.onConsentUrl(url);
                return true;
            case 1: {
                // kwl: URLs carry in-app commands. Any other link is handed to an external viewer
                // and is never loaded here.
                boolean isAppLink = url.startsWith("kwl:");
                MainActivity activity = (MainActivity) target;
                if (!isAppLink) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                }
                String command;
                try {
                    // Strips the four-character "kwl:" prefix and URL-decodes the rest, so
                    // "kwl:data%3D5.3" becomes "data=5.3". The catch leaves an empty command,
                    // which matches none of the checks below.
                    command = URLDecoder.decode(url.substring(4), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    command = "";
                }
                // The checks below are separate ifs rather than else-ifs, but any one command
                // string can match at most one of them.
                if (command.equals("privacy")) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://www.appmaker.example/privacy_policy/a/063pp3.html"));
                    try {
                        // If no app can open the page, the exception is swallowed and the tap does
                        // nothing.
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // Runs only when the activity enables it. The store search is tried first, and the
                // web page is used only when nothing handles the market: link.
                if (command.equals("moreapps") && activity.moreAppsEnabled) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://search?q=pub:appmakersoft"));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException notFound) {
                        // no store app installed, fall back to the browser
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://www.appmaker.example/apps.html")));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                }
                // Returns to the contents page, clears showingHelpTopic and scrolls the help pane
                // back to the top.
                if (command.equals("contents.html")) {
                    activity.helpWebView.loadUrl("file:///android_asset/sudoku_contents.html");
                    activity.showingHelpTopic = false;
                    activity.helpScrollView.scrollTo(0, 0);
                }
                // Only the names listed here are loaded from assets; any other name falls to
                // default and loads nothing.
                switch (command) {
                    case "sudoku_terminology.html":
                    case "sudoku_camera.html":
                    case "sudoku_edit.html":
                    case "sudoku_solution.html":
                    case "sudoku_create.html":
                    case "sudoku_play.html":
                    case "settings.html":
                    case "sudoku_s_intro.html":
                    case "sudoku_s_really_basic_methods.html":
                    case "sudoku_s_basic_methods.html":
                    case "sudoku_s_naked_pairs.html":
                    case "sudoku_s_pointing_pairs.html":
                    case "sudoku_s_box_line_reduction.html":
                    case "sudoku_s_naked_triples.html":
                    case "sudoku_s_naked_quads.html":
                    case "sudoku_s_hidden_singles.html":
                    case "sudoku_s_hidden_pairs.html":
                    case "sudoku_s_hidden_triples.html":
                    case "sudoku_s_hidden_quads.html":
                    case "sudoku_s_ywing.html":
                    case "sudoku_s_xwing.html":
                    case "sudoku_s_xyzwing.html":
                    case "sudoku_s_swordfish.html":
                    case "sudoku_s_jellyfish.html":
                    case "sudoku_s_onoffchain.html":
                    case "sudoku_s_xchain.html":
                    case "sudoku_s_xychain.html":
                        // help topics are bundled assets with the same file name
                        activity.helpWebView.loadUrl("file:///android_asset/" + command);
                        // Marks that a topic, not the contents page, is showing; the contents
                        // branch above clears the flag again.
                        activity.showingHelpTopic = true;
                        activity.helpScrollView.scrollTo(0, 0);
                        break;
                    default:
                        break;
                }
                // data= carries a puzzle as 81 characters, read row by row and stored as
                // grid[col][row]. A short string leaves the remaining cells empty and extra
                // characters are ignored. For example, "data=5.3" sets row 0 to 4, -1, 2.
                // A command shorter than five characters (a bare "kwl:", or the "" left when
                // decoding failed) is simply no data command.
                if (command.startsWith("data=")) {
                    String data = command.substring(5);
                    int length = data.length();
                    int pos = 0;
                    for (int row = 0; row < 9; row++) {
                        for (int col = 0; col < 9; col++) {
                            // digits 1-9 become values 0-8, anything else is an empty cell (-1)
                            char c = pos < length ? data.charAt(pos) : ' ';
                            MainActivity.grid[col][row] = (c >= '1' && c <= '9') ? c - '1' : -1;
                            pos++;
                        }
                    }
                    // The overlay is removed only when both flags show it was allowed and
                    // attached. Clearing overlayAttached stops a second data= command from
                    // removing it again.
                    if (MainActivity.overlayAllowed && MainActivity.overlayAttached) {
                        MainActivity.overlayParent.removeView(activity.overlayView);
                        MainActivity.overlayAttached = false;
                    }
                    // Runs only after all 81 cells are written, so it sees the complete new grid.
                    activity.onGridLoaded();
                }
                // Every kwl: URL is consumed, unknown commands included, so none of them reaches
                // the WebView.
                return true;
            }
            default:
                // Any kind outside 0 to 3 keeps the platform's handling.
                return super.shouldOverrideUrlLoading(webView, url);
            case 2:
                // Links under the context's own base URL load inside the WebView; every other URL
                // is consumed by a branch below.
                if (url.startsWith(((AdWebContext) target).getBaseUrl())) {
                    return false;
                }
                // No ad: report a load error, then a failure with code 3, then notifyResult(0).
                // The callback field is read again before the second call, so a change made during
                // the first call is seen.
                if (url.startsWith("gmsg://noAdLoaded")) {
                    AdCallback callback = ((AdWebContext) target).callback;
                    if (callback != null) {
                        // A RemoteException is only logged, so the steps after this try still run.
                        try {
                            callback.onLoadError(Ww.F(3, null, null));
                        } catch (RemoteException e) {
                            ErrorLog.logError("#007 Could not call remote method.", e);
                        }
                    }
                    AdCallback currentCallback = ((AdWebContext) target).callback;
                    if (currentCallback != null) {
                        try {
                            currentCallback.onAdFailed(3);
                        } catch (RemoteException e) {
                            ErrorLog.logError("#007 Could not call remote method.", e);
                        }
                    }
                    ((AdWebContext) target).notifyResult(0);
                    return true;
                } else if (url.startsWith("gmsg://scriptLoadFailed")) {
                    AdCallback callback = ((AdWebContext) target).callback;
                    if (callback != null) {
                        try {
                            callback.onLoadError(Ww.F(1, null, null));
                        } catch (RemoteException e) {
                            ErrorLog.logError("#007 Could not call remote method.", e);
                        }
                    }
                    AdCallback currentCallback = ((AdWebContext) target).callback;
                    if (currentCallback != null) {
                        try {
                            currentCallback.onAdFailed(0);
                        } catch (RemoteException e) {
                            ErrorLog.logError("#007 Could not call remote method.", e);
                        }
                    }
                    ((AdWebContext) target).notifyResult(0);
                    return true;
                } else if (url.startsWith("gmsg://adResized")) {
                    AdCallback callback = ((AdWebContext) target).callback;
                    if (callback != null) {
                        try {
                            callback.onAdResized();
                        } catch (RemoteException e) {
                            ErrorLog.logError("#007 Could not call remote method.", e);
                        }
                    }
                    int height = 0;
                    String queryParameter = Uri.parse(url).getQueryParameter("height");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        try {
                            height = AdGlobals.services.dimensionUtil.toDp(((AdWebContext) target).context, Integer.parseInt(queryParameter));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    ((AdWebContext) target).notifyResult(height);
                    return true;
                } else if (url.startsWith("gmsg://")) {
                    return true;
                } else {
                    // Any other URL outside the base counts as a click: the callback gets the
                    // loaded signal, then the click, and the link is opened externally.
                    AdCallback callback = ((AdWebContext) target).callback;
                    if (callback != null) {
                        try {
                            callback.onLoadedSignal();
                            ((AdWebContext) target).callback.onAdClicked();
                        } catch (RemoteException e) {
                            ErrorLog.logError("#007 Could not call remote method.", e);
                        }
                    }
                    // When a URL processor is set, its result replaces the link. If it throws U4,
                    // the unprocessed URI is kept and only a warning is logged.
                    if (((AdWebContext) target).urlProcessor != null) {
                        Uri uri = Uri.parse(url);
                        try {
                            uri = ((AdWebContext) target).urlProcessor.process(uri, ((AdWebContext) target).context, null, null);
                        } catch (U4 e) {
                            ErrorLog.logWarning("Unable to process ad data", e);
                        }
                        url = uri.toString();
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // If no activity can handle the link, the exception is ignored, but the URL is
                    // still consumed.
                    try {
                        ((AdWebContext) target).context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
            case 3:
                // Kind 3 only reacts to renderer crashes, so URL loading keeps the default.
                return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * Returning true reports that the app has dealt with the lost renderer. The platform default
     * returns false, which lets the app process be terminated.
     */
    @Override // android.webkit.WebViewClient
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
            case 3:
                Log.w("NativeBridge", "WebView renderer gone: " + renderProcessGoneDetail.toString() + "for WebView: " + webView);
                Ms os = (Os) target;
                // The target's field is replaced with a new Ws only when its current WebView is
                // the one that died. The WebView is destroyed in every kind-3 case, because a
                // WebView whose renderer is gone cannot be reused.
                if (os.a() == webView) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    os.b = new Ws(null);
                }
                webView.destroy();
                return true;
        }
    }

    @Override // android.webkit.WebViewClient
    public void onLoadResource(WebView webView, String url) {
        switch (kind) {
            case 0:
                if (url != null && url.startsWith("consent://")) {
                    ((ConsentWebView) target).bridge.onConsentUrl(url);
                    return;
                }
                return;
            case 1:
            case 2:
            default:
                super.onLoadResource(webView, url);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Only kind 2 handles this newer error callback. It reports load error code 1 and failure
        // code 0, like scriptLoadFailed, but does not call notifyResult.
        switch (kind) {
            case 0:
            case 1:
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
            case 2:
                AdCallback callback = ((AdWebContext) target).callback;
                if (callback != null) {
                    try {
                        callback.onLoadError(Ww.F(1, null, null));
                    } catch (RemoteException e) {
                        ErrorLog.logError("#007 Could not call remote method.", e);
                    }
                }
                AdCallback currentCallback = ((AdWebContext) target).callback;
                if (currentCallback != null) {
                    try {
                        currentCallback.onAdFailed(0);
                        return;
                    } catch (RemoteException e) {
                        ErrorLog.logError("#007 Could not call remote method.", e);
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only kind 0 handles this older error callback. Error -2 for "about:blank" with "failed"
        // gives the message "WebResourceError(-2, about:blank): failed", and Locale.US keeps the
        // %d digits free of locale formatting.
        switch (kind) {
            case 0:
                ConsentBridge bridge = ((ConsentWebView) target).bridge;
                ConsentError error = new ConsentError(2,
                        String.format(Locale.US, "WebResourceError(%d, %s): %s", errorCode, failingUrl, description));
                // getAndSet(null) takes the pending callback atomically, so it fires at most once;
                // later errors find null and are dropped.
                FormLoadCallback pending = ((ConsentFormHost) bridge.host).pendingCallback.getAndSet(null);
                if (pending != null) {
                    pending.onLoadFailure(error.toFormError());
                }
                return;
            case 1:
            case 2:
            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        switch (kind) {
            case 0:
                // Only the first finished page sets wallLoaded. Later page loads change nothing,
                // and kind 0 never calls the default handler.
                if (!((ConsentWebView) target).wallLoaded) {
                    Log.d("UserMessagingPlatform", "Wall html loaded.");
                    ((ConsentWebView) target).wallLoaded = true;
                    return;
                }
                return;
            case 1:
            case 2:
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    /**
     * For kinds other than 0, the default implementation of this request overload forwards to the
     * string overload above, so kinds 1 and 2 are still handled there.
     */
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (kind) {
            case 0:
                String uri = webResourceRequest.getUrl().toString();
                if (uri == null || !uri.startsWith("consent://")) {
                    return false;
                }
                ((ConsentWebView) target).bridge.onConsentUrl(uri);
                return true;
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    /**
     * target must be of the type that kind expects, or the casts above fail.
     */
    public ConsentWebViewClient(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
