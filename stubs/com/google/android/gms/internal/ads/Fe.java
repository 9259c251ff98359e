// Plain stand-in for an outside service type: the ad SDK's sender of precache events to an ad's
// page. No page behind it: it keeps the events.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Fe {
    // The events sent, oldest first.
    public final List<Map> events = new ArrayList<>();

    // Sends event through fe.
    public static void h(Fe fe, Map event) {
        fe.events.add(event);
    }
}
