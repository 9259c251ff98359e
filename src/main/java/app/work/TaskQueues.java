package app.work;

import java.util.Deque;

/**
 * Per-thread task queues for SerialTask. A thread has a queue only after a SerialTask of a kind
 * other than 0 has run on it; until then get() is null.
 */
public final class TaskQueues {
    public static final ThreadLocal<Deque> threadQueue = new ThreadLocal<>();

    private TaskQueues() {
    }
}
