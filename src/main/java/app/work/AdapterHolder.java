/*
 * Keeps one array of adapter descriptions from construction and hands back that same array
 * whenever it is asked for its adapters.
 */
package app.work;

import adapters.AdapterInfo;
import providers.AdapterSource;

public final class AdapterHolder implements AdapterSource {

    public final AdapterInfo[] adapters;

    public AdapterHolder(AdapterInfo[] adapters) {
        this.adapters = adapters;
    }

    @Override
    public final AdapterInfo[] getAdapters() {
        AdapterInfo[] defaults = AdapterDefaults.values;
        return this.adapters;
    }
}
