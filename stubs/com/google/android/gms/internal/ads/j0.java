// Plain stand-in for an outside service type: the consent SDK's parameters of a consent-info
// request.
package com.google.android.gms.internal.ads;

public class j0 {
}
