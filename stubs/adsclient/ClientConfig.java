// Stand-in for the ad SDK's client configuration singleton: flags holds the value of each feature flag (D7) set so far.
package adsclient;

import com.google.android.gms.internal.ads.D7;

import java.util.HashMap;
import java.util.Map;

public final class ClientConfig {
    public static final ClientConfig instance = new ClientConfig();

    /** A flag with no value here reads as its D7.defaultValue. */
    public final Map<D7, Object> flags = new HashMap<D7, Object>() {
        @Override
        public Object get(Object flag) {
            return containsKey(flag) ? super.get(flag) : ((D7) flag).defaultValue;
        }
    };

    private ClientConfig() {
    }
}
