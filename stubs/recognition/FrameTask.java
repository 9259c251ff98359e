// Stand-in for the text-recognition library's detection job: the Callable that turns one input frame into recognised text.
package recognition;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import frames.BitmapFrame;
import ocr.RecognizedText;

import java.util.concurrent.Callable;

public class FrameTask implements Callable<Object> {
    public final int kind;
    public final MobileVisionBase detector;
    public final BitmapFrame frame;

    public FrameTask(int kind, MobileVisionBase detector, BitmapFrame frame) {
        this.kind = kind;
        this.detector = detector;
        this.frame = frame;
    }

    /**
     * Runs on the detector's background executor; the value returned becomes the Task result
     * handed to the success listener. No recogniser is wired in yet, so this returns an empty
     * RecognizedText (no blocks). The real work (frame.bitmap -> blocks/lines/words) goes here.
     */
    @Override
    public Object call() throws Exception {
        return new RecognizedText();
    }
}
