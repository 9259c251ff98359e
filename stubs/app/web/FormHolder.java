// Plain stand-in for an outside service type: the consent SDK's holder of the consent form that
// the last update returned.
package app.web;

import java.util.concurrent.atomic.AtomicReference;

public class FormHolder {
    // The current form, or null when none is needed.
    public final AtomicReference<FormInfo> current = new AtomicReference<>();
}
