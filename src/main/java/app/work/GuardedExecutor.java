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
    public final TokenSource consentForm;
    public final Canceller scheduler;
    public final ResultSink failureHandler;

    public GuardedExecutor(Executor delegate,
                           TokenSource consentForm,
                           Canceller scheduler,
                           ResultSink failureHandler) {
        this.delegate = delegate;
        this.consentForm = consentForm;
        this.scheduler = scheduler;
        this.failureHandler = failureHandler;
    }

    @Override
    public final void execute(Runnable task) {
        try {
            delegate.execute(task);
        } catch (RuntimeException e) {
            Task taskObj = (Task) consentForm.token;
            // Exactly one of cancel or setError is called for a rejection.
            if (taskObj.isCanceled()) {
                scheduler.cancel();
            } else {
                failureHandler.setError(e);
            }
            // Rethrown so the caller still sees the rejection.
            throw e;
        }
    }
}
