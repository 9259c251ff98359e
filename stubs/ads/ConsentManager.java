// Plain stand-in for an outside service type: the ad SDK's process-wide manager that holds the
// current ad request configuration.
package ads;

import adconfig.ConsentConfig;

import java.util.ArrayList;

public class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();

    // Guards requestConfig.
    public final Object lock = new Object();
    // The current ad request configuration; starts with both tags unspecified (-1), no maximum
    // rating and no test devices.
    public ConsentConfig requestConfig = new ConsentConfig(-1, null, new ArrayList(), -1);

    // The single shared manager.
    public static ConsentManager getInstance() {
        return instance;
    }
}
