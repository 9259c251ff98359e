// Stand-in for the ad SDK's version info of a mediation adapter or of the SDK behind it; ll only passes it on.
package com.google.android.gms.internal.ads;

public final class xb {
}
