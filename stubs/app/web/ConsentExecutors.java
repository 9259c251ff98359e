// Plain stand-in for an outside service type: the consent SDK's executors.
package app.web;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ConsentExecutors {
    // Runs the steps after an update off the calling thread.
    public final Executor background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "consent");
        thread.setDaemon(true);
        return thread;
    });
}
