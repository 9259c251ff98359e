// Plain stand-in for an outside service type: the consent SDK's storage of consent statuses.
package app.web;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentStore {
    // The app's "consent" preferences.
    public final SharedPreferences prefs;

    public ConsentStore(Context context) {
        this.prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }
}
