// Stand-in for the text-recognition library's telemetry job (logs one image request; does nothing here).
package detection;

import vision.ImageDetector;

public class DetectionJob implements Runnable {
    public final ImageDetector detector;
    public final ImageRequest request;
    public final String modelName;

    public DetectionJob(ImageDetector detector, ImageRequest request, String modelName) {
        this.detector = detector;
        this.request = request;
        this.modelName = modelName;
    }

    @Override
    public void run() {
    }
}
