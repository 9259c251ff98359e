package jobs;

import cancellation.TokenSource;

/**
 * A token source that can request cancellation of its own token, so whoever holds the token sees
 * isCanceled().
 */
public class Canceller extends TokenSource {

    /**
     * Marks the token cancelled. A second call, or one after the token has completed, changes
     * nothing.
     */
    public void cancel() {
        token.cancel();
    }
}
