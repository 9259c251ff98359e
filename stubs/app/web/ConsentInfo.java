// Plain stand-in for an outside service type: the consent SDK's consent information (whether
// ads may be requested, and the stored consent status). No network: it reads what the consent
// update stored.
package app.web;

import android.content.SharedPreferences;

public class ConsentInfo {
    // Guards consentInfoUpdated.
    public final Object lock = new Object();
    // True once a consent-info update has completed.
    public boolean consentInfoUpdated;
    // Where the consent status is stored ("consent_status", an int).
    public final Storage storage = new Storage();

    // Whether ads may be requested now: once an update has stored consent status 1 (not
    // required) or 3 (obtained).
    public boolean canRequestAds() {
        int status = storage.preferences == null ? 0 : storage.preferences.getInt("consent_status", 0);
        return status == 1 || status == 3;
    }

    // Holder of the preferences the consent status is stored in.
    public static class Storage {
        public SharedPreferences preferences;
    }
}
