// Stand-in for the text-recognition library's text symbol (one character: text, bounding box, corner points, language).
package ocr;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class RecognizedSymbol {
    public final String text;
    public final Rect bounds;
    public final List<Point> cornerPoints;
    public final String language;

    public RecognizedSymbol(String text, Rect bounds, List<Point> cornerPoints, String language) {
        this.text = text;
        this.bounds = bounds;
        this.cornerPoints = cornerPoints;
        this.language = language;
    }
}
