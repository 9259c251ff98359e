// Stand-in for the text-recognition library's image-telemetry detector (latency log, model-name task, model name).
package vision;

import tasks.Task;

import java.util.HashMap;

public class ImageDetector {
    /** Last report time (elapsedRealtime ms) per latency event. */
    public final HashMap<LatencyEvent, Long> latencyLog = new HashMap<>();
    /** Optional model name; never completed here, so the fallback resolver is used. */
    public final Task task = new Task();
    public String modelName = "";
}
