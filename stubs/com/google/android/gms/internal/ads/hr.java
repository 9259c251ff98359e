// Stand-in for the text-recognition library's telemetry logging builder (kind + payload field k).
// The consent SDK's request source (app.web.ConsentManager.requestSource) has the same name and is this class too.
package com.google.android.gms.internal.ads;

public class hr {
    public final int kind;
    /** Payload; the scan puts its image metadata (vision.ImageDescriptor) here. */
    public Object k;

    public hr(int kind) {
        this.kind = kind;
    }
}
