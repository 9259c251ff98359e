// Stand-in for the text-recognition library's task runner: runs a detection Callable on an executor and returns its Task.
package com.google.mlkit.vision.common.internal;

import signals.CancelSignal;
import tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DetectorTaskRunner {
    /** Runs job.call() on executor; the Task gets its return value, or the exception it threw. */
    public Task a(Executor executor, Callable<?> job, CancelSignal signal) {
        Task task = new Task();
        executor.execute(() -> {
            Object value;
            try {
                value = job.call();
            } catch (Exception e) {
                task.setException(e);
                return;
            }
            task.setResult(value);
        });
        return task;
    }
}
