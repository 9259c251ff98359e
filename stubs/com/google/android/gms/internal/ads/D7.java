// Stand-in for the ad SDK's feature flag key; a flag with no value set reads as defaultValue.
package com.google.android.gms.internal.ads;

public final class D7 {
    public final Object defaultValue;

    public D7(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
