package futures;

/**
 * A result that is set once. value stays null while the future is pending, then holds the result
 * (NULL for a null result), a Failure or a CancelledMarker; later completions change nothing.
 */
public class ResultFuture {
    // Stands for a null result, so that a null value keeps meaning "pending".
    public static final Object NULL = new Object();

    public volatile Object value;

    // Completes the future with result; false when it was already complete.
    public synchronized boolean complete(Object result) {
        return settle(result == null ? NULL : result);
    }

    // Fails the future with cause; false when it was already complete.
    public synchronized boolean fail(Throwable cause) {
        return settle(new Failure(cause));
    }

    private boolean settle(Object newValue) {
        if (value != null) {
            return false;
        }
        value = newValue;
        return true;
    }

    /**
     * The value of a failed future.
     */
    public static final class Failure {
        public final Throwable cause;

        public Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
