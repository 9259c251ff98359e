/*
 * Declares three callbacks, one taking an AdErrorInfo named error.
 */
package com.google.android.gms.internal.ads;

import adsclient.AdErrorInfo;

public interface Il {
    void a();

    void b(AdErrorInfo error);

    void h();
}
