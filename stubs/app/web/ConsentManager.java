// Plain stand-in for an outside service type: the consent SDK's manager of a consent-info update
// (where it posts results, stores statuses, loads responses and keeps the form). No network: the
// stand-in answers every request itself.
package app.web;

import android.app.Application;
import android.os.Handler;

import com.google.android.gms.internal.ads.hr;

import ump.RequestBuilder;

public class ConsentManager {
    public final Application application;
    public final Handler handler;
    public final ConsentStore store;
    public final RequestBuilder requester = new RequestBuilder();
    // Where the update's information came from; the stand-in has a single source and leaves it
    // null.
    public hr requestSource;
    public final FormHolder formHolder = new FormHolder();
    public final ConsentExecutors executors = new ConsentExecutors();

    // Posts results on handler and stores statuses in the application's consent preferences.
    public ConsentManager(Application application, Handler handler) {
        this.application = application;
        this.handler = handler;
        this.store = new ConsentStore(application);
    }

    // Set by a test to make the next updates fail, as when the service cannot be reached.
    public static boolean failUpdates;

    // Answers a request built by requester. The stand-in service requires no form.
    public ConsentResponse loadResponse(String request) throws ConsentUpdateException {
        if (failUpdates)
            throw new ConsentUpdateException(2, "The consent service could not be reached.");
        return new ConsentResponse(request);
    }
}
