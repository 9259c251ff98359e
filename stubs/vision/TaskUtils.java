// Stand-in for the text-recognition library's Tasks helper (an already-failed task).
package vision;

import tasks.Task;

public final class TaskUtils {
    private TaskUtils() {
    }

    public static Task forException(Exception e) {
        Task task = new Task();
        task.setException(e);
        return task;
    }
}
