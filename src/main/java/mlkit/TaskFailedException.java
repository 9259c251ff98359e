package mlkit;

/**
 * A task failed inside the library rather than by its caller's fault; the cause is kept.
 */
public class TaskFailedException extends Exception {

    public TaskFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
