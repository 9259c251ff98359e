// Plain stand-in for an outside service type: the consent SDK's consent information (whether
// ads may be requested, and the stored consent status). No network: whoever drives the consent
// flow sets the fields.
package app.web;

import android.content.SharedPreferences;

public class ConsentInfo {
    // Guards consentInfoUpdated.
    public final Object lock = new Object();
    // True once a consent-info update has completed.
    public boolean consentInfoUpdated;
    // Returned by canRequestAds(); false until the consent flow allows ads.
    public boolean adsAllowed;
    // Where the consent status is stored ("consent_status", an int).
    public final Storage storage = new Storage();

    // Whether ads may be requested now.
    public boolean canRequestAds() {
        return adsAllowed;
    }

    // Holder of the preferences the consent status is stored in.
    public static class Storage {
        public SharedPreferences preferences;
    }
}
