// Stand-in for the text-recognition library's Task: the pending, then finished, result of a recognition job (also read like an Optional,
// and used as a cancellation token: a token reads isCanceled() once its task was cancelled).
package tasks;

import handlers.ResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public class Task {
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;
    private boolean canceled;

    /** True once the task finished successfully with a non-null result. */
    public boolean isPresent() {
        synchronized (lock) {
            return complete && exception == null && result != null;
        }
    }

    /** The result; throws NoSuchElementException when {@link #isPresent()} is false. */
    public Object get() {
        synchronized (lock) {
            if (!(complete && exception == null && result != null)) {
                throw new NoSuchElementException("Task has no result");
            }
            return result;
        }
    }

    /** Runs listener.onResult(result) on executor once the task succeeds (at once if it already has). */
    public Task addSuccessListener(Executor executor, ResultListener listener) {
        whenComplete(() -> {
            if (exception == null && !canceled) {
                Object value = result;
                executor.execute(() -> listener.onResult(value));
            }
        });
        return this;
    }

    /** Runs handler.onFailure(exception) on executor once the task fails (at once if it already has). */
    public Task addFailureListener(Executor executor, ResultHandler handler) {
        whenComplete(() -> {
            if (exception != null) {
                Exception error = exception;
                executor.execute(() -> handler.onFailure(error));
            }
        });
        return this;
    }

    /** Completes the task successfully and notifies the success listeners. */
    public void setResult(Object value) {
        finish(value, null);
    }

    /** Completes the task with a failure and notifies the failure listeners. */
    public void setException(Exception error) {
        if (error == null) {
            throw new NullPointerException("error");
        }
        finish(null, error);
    }

    /** True once the task was cancelled. */
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /** Completes the task as cancelled, unless it is already complete; no listener runs. */
    public void cancel() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
            waiting.clear();
        }
    }

    private void finish(Object value, Exception error) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    private void whenComplete(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }
}
