// Plain stand-in for an outside service type: the consent SDK's bridge between its form's page
// and the SDK. No SDK behind it: it keeps the consent:// URLs the page sent.
package app.web;

import java.util.ArrayList;
import java.util.List;

public class ConsentBridge {
    // The object that shows the form (a ConsentFormHost).
    public Object host;
    // The consent:// URLs received, oldest first.
    public final List<String> urls = new ArrayList<>();

    // Receives a consent:// URL from the form's page.
    public void onConsentUrl(String url) {
        urls.add(url);
    }
}
