// Plain stand-in for an outside service type: the consent SDK's context for its form's WebView.
package app.web;

import android.content.Context;
import android.content.ContextWrapper;

public class ConsentContext extends ContextWrapper {

    public ConsentContext(Context base) {
        super(base);
    }
}
