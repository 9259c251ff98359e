// Plain stand-in for an outside service type: the ad SDK's holder of the contexts adapters are
// initialised with (g, held weakly, else the fallback f).
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.lang.ref.WeakReference;

public class Tl {
    public final WeakReference<Context> g;
    public final Context f;

    public Tl(Context context, Context fallback) {
        this.g = new WeakReference<>(context);
        this.f = fallback;
    }
}
