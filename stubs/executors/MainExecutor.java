// Stand-in for the text-recognition library's main-thread executor (posts each command to the UI thread).
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainExecutor implements Executor {
    private Handler handler;

    @Override
    public void execute(Runnable command) {
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(command);
    }
}
