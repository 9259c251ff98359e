package app.work;

import java.util.ArrayDeque;
import java.util.Deque;

import checks.NullChecks;

// kind 0 adds the task to the calling thread's queue and drains the queue only from
// the outermost call; any other kind gives the thread a fresh queue and runs the task.
public final class SerialTask implements Runnable {

    public final int kind;
    public final Runnable task;

    public SerialTask(Runnable task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            Deque deque = TaskQueues.threadQueue.get();
            NullChecks.requireNonNull(deque);
            Runnable runnable = this.task;
            deque.add(runnable);
            // Only the call that found the queue empty drains it. Nested calls made while a task
            // runs just enqueue, and those tasks run afterwards in order instead of recursing.
            if (deque.size() <= 1) {
                do {
                    try {
                        runnable.run();
                    } catch (Throwable failure) {
                        // A task that throws ends the drain; the queue is emptied so that the
                        // next call on this thread drains again.
                        deque.clear();
                        throw failure;
                    }
                    // The head is removed only after it has run, so the queue stays non-empty
                    // during run().
                    deque.removeFirst();
                    runnable = (Runnable) deque.peekFirst();
                } while (runnable != null);
            }
            return;
        default:
            // Replaces any existing queue for this thread.
            TaskQueues.threadQueue.set(new ArrayDeque<>());
            this.task.run();
            return;
        }
    }
}
