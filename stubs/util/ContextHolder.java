// Plain stand-in for an outside service type: an ad-SDK dialog helper that carries the Context
// a dialog was shown in.
package util;

import android.content.Context;

public class ContextHolder {
    public Context context;
}
