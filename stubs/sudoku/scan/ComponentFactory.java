// Stand-in for the text-recognition library's component factory (kind 1 creates the image-telemetry detector).
package sudoku.scan;

import vision.ImageDetector;
import vision.ImageOptions;

public class ComponentFactory {
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    public Object create(ImageOptions options) {
        return new ImageDetector();
    }
}
