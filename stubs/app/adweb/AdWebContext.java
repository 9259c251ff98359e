// Plain stand-in for an outside service type: the ad SDK's state of one ad's web view (its base
// URL, listener, context, click URL processor and load result). No SDK behind it: the result is
// only kept.
package app.adweb;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.adclient.AdCallback;

import com.google.android.gms.internal.ads.U4;

public class AdWebContext {
    public final String baseUrl;
    public final Context context;
    public AdCallback callback;
    public UrlProcessor urlProcessor;
    // The last load result notified (0 failed, else the ad's height), or null before any.
    public Integer result;

    public AdWebContext(String baseUrl, Context context) {
        this.baseUrl = baseUrl;
        this.context = context;
    }

    // URLs under this one are the ad's own pages.
    public String getBaseUrl() {
        return baseUrl;
    }

    // Records the outcome of the ad's load.
    public void notifyResult(int result) {
        this.result = result;
    }

    public interface UrlProcessor {
        // Rewrites a clicked URL before it is opened.
        Uri process(Uri uri, Context context, View view, Activity activity) throws U4;
    }
}
