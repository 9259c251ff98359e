// Plain stand-in for an outside service type: an ad-SDK dialog helper that carries the Context
// a share dialog was shown in.
package support;

import android.content.Context;

public class Callback {
    public Context context;
}
