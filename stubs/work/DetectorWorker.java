// Stand-in for the text-recognition library's telemetry executor (runs each job at once on the calling thread).
package work;

import java.util.concurrent.Executor;

public final class DetectorWorker implements Executor {
    public static final DetectorWorker INSTANCE = new DetectorWorker();

    private DetectorWorker() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
