// Stand-in for the text-recognition library's TaskExecutors: holds the main-thread executor used for listeners.
package tasks;

import executors.MainExecutor;

public final class TaskExecutors {
    public static final MainExecutor MAIN = new MainExecutor();

    private TaskExecutors() {
    }
}
