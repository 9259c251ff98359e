/*
 * Keeps a synchronized map from unique id to jl entries; each entry is built once per id and then
 * read back by that id. When b first registers an id, it reads two xb values through the
 * listener's a field using q and n, and a throwable from either leaves that value null instead of
 * propagating. If the I8 flag in ClientConfig is on, the final jl argument is true only when a
 * listener exists and its a call throws no br.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;

import adsclient.ClientConfig;

public final class ll {
    public final HashMap<String, jl> a = new HashMap();

    public final synchronized jl a(String uniqueId) {
        return this.a.get(uniqueId);
    }

    public final synchronized void b(String uniqueId, ir adMetadataListener) {
        // An id already present keeps its first entry, and later calls change nothing, even with a
        // different listener.
        if (this.a.containsKey(uniqueId)) {
            return;
        }
        xb sdkInfo = null;
        xb adapterInfo;
        if (adMetadataListener != null) {
            try {
                adapterInfo = adMetadataListener.a.q();
            } catch (Throwable e) {
                try {
                    throw new br(e);
                } catch (br ignored) {
                }
                adapterInfo = null;
            }
        } else {
            adapterInfo = null;
        }
        if (adMetadataListener != null) {
            try {
                sdkInfo = adMetadataListener.a.n();
            } catch (Throwable e) {
                try {
                    throw new br(e);
                } catch (br ignored) {
                }
            }
        }
        D7 flag = I7.I8;
        boolean checkEnabled = (Boolean) ClientConfig.instance.flags.get(flag);
        boolean ready = true;
        // With the flag off, ready stays true whether or not a listener was given.
        if (checkEnabled) {
            if (adMetadataListener != null) {
                try {
                    adMetadataListener.a();
                } catch (br ignored) {
                    ready = false;
                }
            } else {
                ready = false;
            }
        }
        jl entry = new jl(uniqueId, adapterInfo, sdkInfo, ready);
        this.a.put(uniqueId, entry);
    }
}
