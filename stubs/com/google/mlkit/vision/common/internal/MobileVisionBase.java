// Stand-in for the text-recognition library's detector base (the text recogniser object: closed flag, task runner, cancel source, executor).
package com.google.mlkit.vision.common.internal;

import signals.CancelSignalSource;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobileVisionBase {
    /** Closed flag: true once the recogniser has been closed. */
    public final AtomicBoolean h = new AtomicBoolean(false);
    /** Runs detection jobs and returns their Task. */
    public final DetectorTaskRunner i = new DetectorTaskRunner();
    /** Source of the cancel signal passed with each job. */
    public final CancelSignalSource j = new CancelSignalSource();
    /** Background executor the jobs run on. */
    public final Executor k = newWorker();

    private static ExecutorService newWorker() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "text-recognition");
            t.setDaemon(true);
            return t;
        });
    }
}
