// Stand-in for the text-recognition library's recogniser provider component (pool + executor selector).
package recognizer;

import mlcore.ExecutorPicker;

public class RecognizerProvider {
    public final RecognizerPool pool;
    public final ExecutorPicker executorPicker;

    public RecognizerProvider(RecognizerPool pool, ExecutorPicker executorPicker) {
        this.pool = pool;
        this.executorPicker = executorPicker;
    }
}
