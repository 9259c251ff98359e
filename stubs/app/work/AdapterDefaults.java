// Plain stand-in for an outside service type: the ad SDK's built-in mediation adapters; the
// stand-in has none.
package app.work;

import adapters.AdapterInfo;

public final class AdapterDefaults {
    public static final AdapterInfo[] values = new AdapterInfo[0];

    private AdapterDefaults() {
    }
}
