/*
 * Tests ll through its methods b and a: after b is called with an id and an adapter, a with that
 * id returns a jl entry whose fields the tests check. The adapters either answer their version
 * lookups with the test's own xb objects or throw. The I7.I8 entry in the shared ClientConfig
 * flags decides whether an adapter whose lookups fail counts as ready.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adsclient.ClientConfig;
import org.junit.After;
import org.junit.Test;

public class llTest {
    /**
     * Two distinct instances, so assertSame can tell which lookup filled each field.
     */
    private final xb adapterInfo = new xb();
    private final xb sdkInfo = new xb();

    // An adapter whose version lookups answer, or one whose remote calls all fail.
    private ir adapter(boolean answers) {
        return new ir(new ir.Remote() {
            public xb q() {
                if (!answers) throw new IllegalStateException("remote gone");
                return adapterInfo;
            }

            public xb n() {
                if (!answers) throw new IllegalStateException("remote gone");
                return sdkInfo;
            }
        });
    }

    @After
    public void resetFlag() {
        // The flags map is reached through a static instance shared by all tests, so the entry is
        // removed after each one.
        ClientConfig.instance.flags.remove(I7.I8);
    }

    @Test
    public void firstRegistrationPerIdIsKept() {
        ll registry = new ll();
        registry.b("admob", adapter(true));
        // A second adapter under the same id, one whose lookups throw, must not replace the first
        // entry.
        registry.b("admob", adapter(false));
        jl entry = registry.a("admob");
        assertSame(adapterInfo, entry.adapterInfo);
        assertSame(sdkInfo, entry.sdkInfo);
        assertTrue(entry.ready);
        assertNull(registry.a("other"));
    }

    @Test
    public void failingAdapterIsNotReadyOnlyWhenTheCheckIsOn() {
        ll registry = new ll();
        registry.b("off", adapter(false));
        jl off = registry.a("off");
        // With the flag off, a failing adapter leaves both infos null but is still ready.
        assertNull(off.adapterInfo);
        assertNull(off.sdkInfo);
        assertTrue(off.ready);
        ClientConfig.instance.flags.put(I7.I8, true);
        registry.b("failing", adapter(false));
        // Once the flag is on, a null adapter is not ready either.
        registry.b("missing", null);
        registry.b("working", adapter(true));
        assertFalse(registry.a("failing").ready);
        assertFalse(registry.a("missing").ready);
        assertTrue(registry.a("working").ready);
    }
}
