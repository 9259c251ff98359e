package tasks;

/**
 * The writing side of a Task: a job reports its result or its failure here, once, and whoever
 * holds task sees it.
 */
public class ResultSink {
    public final Task task = new Task();

    // Completes the task with the job's result.
    public void setResult(Object result) {
        task.setResult(result);
    }

    // Completes the task with the job's failure.
    public void setError(Exception error) {
        task.setException(error);
    }
}
