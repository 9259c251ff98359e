package cancellation;

import tasks.Task;

/**
 * Holds a cancellation token: the token is a Task that reads isCanceled() once cancellation was
 * requested through it (see jobs.Canceller).
 */
public class TokenSource {
    public final Task token = new Task();
}
