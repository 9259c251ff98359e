// Plain stand-in for an outside service type: the ad SDK's source of mediation adapters.
package providers;

import adapters.AdapterInfo;

public interface AdapterSource {
    AdapterInfo[] getAdapters();
}
