/*
 * Intended for work submitted through an executor that may refuse it. Normal submissions pass
 * straight to the delegate untouched, and the extra handling runs only when the delegate's execute
 * call throws.
 */
package app.work;

import cancellation.TokenSource;
import jobs.Canceller;
import tasks.ResultSink;
import tasks.Task;

import java.util.concurrent.Executor;

// Executor wrapper: when the delegate rejects a task, cancels if the token is already
// cancelled, otherwise reports the failure, then rethrows.
public final class GuardedExecutor implements Executor {

    public final Executor delegate;
    public final TokenSource tokenSource;
    public final Canceller canceller;
    public final ResultSink failureHandler;

    public GuardedExecutor(Executor delegate,
                           TokenSource tokenSource,
                           Canceller canceller,
                           ResultSink failureHandler) {
        this.delegate = delegate;
        this.tokenSource = tokenSource;
        this.canceller = canceller;
        this.failureHandler = failureHandler;
    }

    @Override
    public final void execute(Runnable task) {
        // Only a RuntimeException is intercepted; an Error from the delegate escapes without
        // cancelling or reporting.
        try {
            delegate.execute(task);
        } catch (RuntimeException e) {
            // The token is read only once a rejection has happened, so a cancel issued before the
            // rejection wins over reporting the error.
            Task token = tokenSource.token;
            if (token.isCanceled()) {
                canceller.cancel();
            } else {
                failureHandler.setError(e);
            }
            throw e;
        }
    }
}
