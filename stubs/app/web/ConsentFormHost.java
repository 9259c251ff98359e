// Plain stand-in for an outside service type: the consent SDK's host that loads and shows a
// consent form.
package app.web;

import java.util.concurrent.atomic.AtomicReference;

public class ConsentFormHost {
    // The FormLoadCallback of the form being loaded, or null when none is waiting.
    public final AtomicReference<FormLoadCallback> pendingCallback = new AtomicReference<>();
}
