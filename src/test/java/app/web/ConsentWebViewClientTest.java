/*
 * Tests three kinds of ConsentWebViewClient, chosen by the constructor's int, each paired with the
 * host object that kind takes. Kind 0 gets a ConsentWebView with its bridge, kind 2 an
 * AdWebContext with its callback and URL processor, and kind 3 an Os session. Each test calls the
 * client's WebViewClient methods directly and then asserts on what reached the host. Robolectric
 * supplies the WebView, the main Looper and the started-activity shadow that the assertions read.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import app.adclient.AdCallback;
import app.adweb.AdWebContext;
import com.google.android.gms.internal.ads.Os;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.Ww;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentWebViewClientTest {
    final Application app = RuntimeEnvironment.getApplication();

    // The consent form's page: consent:// URLs go to the bridge, the first page marks the wall loaded,
    // scripts run on the handler, and a load error reaches the waiting callback once.
    @Test
    public void kind0ServesTheConsentForm() {
        ConsentBridge bridge = new ConsentBridge();
        ConsentFormHost host = new ConsentFormHost();
        bridge.host = host;
        List<String> errors = new ArrayList<>();
        // The pending callback flattens each error to its code and message, so the list comparison
        // also shows how many errors were delivered.
        host.pendingCallback.set(error -> errors.add(error.errorCode + " " + error.message));
        ConsentWebView form = new ConsentWebView(new ConsentContext(app), new Handler(Looper.getMainLooper()), bridge);
        ConsentWebViewClient client = new ConsentWebViewClient(form, 0);
        assertTrue(client.shouldOverrideUrlLoading(form, "consent://dismiss"));
        client.onLoadResource(form, "consent://load_complete");
        assertEquals(Arrays.asList("consent://dismiss", "consent://load_complete"), bridge.urls);
        client.onPageFinished(form, "https://example.com/");
        assertTrue(form.wallLoaded);
        form.runJavascript("f", "1,2");
        // The script is only evaluated once the main looper runs the posted work, so the looper is
        // idled before the last evaluated JavaScript is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("f(1,2);", shadowOf(form).getLastEvaluatedJavascript());
        client.onReceivedError(form, -2, "offline", "https://example.com/");
        // The second identical error must not add a second entry.
        client.onReceivedError(form, -2, "offline", "https://example.com/");
        assertEquals(Arrays.asList("2 WebResourceError(-2, https://example.com/): offline"), errors);
    }

    // The ad's own URLs load, gmsg:// signals report, other URLs are clicks opened outside.
    @Test
    public void kind2ServesTheAdWebView() {
        List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdWebContext ad = new AdWebContext("https://ads.example/", activity);
        ad.callback = new AdCallback() {
            public void onLoadError(Ww error) { calls.add("error " + error.code); }
            public void onAdFailed(int code) { calls.add("failed " + code); }
            public void onAdResized() { calls.add("resized"); }
            public void onLoadedSignal() { calls.add("loaded"); }
            public void onAdClicked() { calls.add("clicked"); }
        };
        // The processor appends "?tracked", so the final assertion can tell that the click URL
        // went through it before the activity was started.
        ad.urlProcessor = (uri, context, view, host) -> Uri.parse(uri + "?tracked");
        WebView view = new WebView(app);
        ConsentWebViewClient client = new ConsentWebViewClient(ad, 2);
        // The ad's own base URL returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://ads.example/page"));
        assertTrue(client.shouldOverrideUrlLoading(view, "gmsg://noAdLoaded"));
        assertEquals(0, (int) ad.result);
        assertTrue(client.shouldOverrideUrlLoading(view, "gmsg://adResized?height=100"));
        // The expected height divides the 100 in the signal by the screen density, so the check
        // holds for any density; at density 1 it is 100.
        assertEquals(100 / (int) app.getResources().getDisplayMetrics().density, (int) ad.result);
        assertTrue(client.shouldOverrideUrlLoading(view, "https://shop.example/"));
        // calls holds, in order, every callback the overridden URLs fired; loading the ad's own
        // page added none.
        assertEquals(Arrays.asList("error 3", "failed 3", "resized", "loaded", "clicked"), calls);
        assertEquals("https://shop.example/?tracked", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // After its renderer is gone the bridge of that WebView is replaced by a dead one.
    @Test
    public void kind3DropsTheBridgeOfACrashedWebView() {
        WebView view = new WebView(app);
        // A fresh bridge instance lets assertSame and assertNotSame tell whether the session's
        // bridge was swapped.
        Ws bridge = new Ws(new Object());
        Os session = new Os(view, bridge);
        RenderProcessGoneDetail detail = new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        };
        // A renderer gone for a different WebView still returns true, yet leaves the session's
        // bridge untouched.
        assertTrue(new ConsentWebViewClient(session, 3).onRenderProcessGone(new WebView(app), detail));
        assertSame(bridge, session.b);
        assertTrue(new ConsentWebViewClient(session, 3).onRenderProcessGone(view, detail));
        assertNotSame(bridge, session.b);
        assertEquals(null, session.b.nativeSide);
    }
}
