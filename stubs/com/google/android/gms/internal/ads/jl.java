// Stand-in for the ad SDK's status entry of one mediation adapter, as ll stores it.
package com.google.android.gms.internal.ads;

public final class jl {
    public final String uniqueId;
    /** The adapter's version info, or null when it could not be read. */
    public final xb adapterInfo;
    /** The version info of the SDK behind the adapter, or null when it could not be read. */
    public final xb sdkInfo;
    public final boolean ready;

    public jl(String uniqueId, xb adapterInfo, xb sdkInfo, boolean ready) {
        this.uniqueId = uniqueId;
        this.adapterInfo = adapterInfo;
        this.sdkInfo = sdkInfo;
        this.ready = ready;
    }
}
