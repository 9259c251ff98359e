// Stand-in for the text-recognition library's text element (one word: text, language, bounding box, 4 corner points).
package ocr;

import android.graphics.Point;
import android.graphics.Rect;

public class RecognizedWord {
    public String text;
    public String language;
    public Rect bounds;
    /** Corner points, clockwise from top-left; always 4 entries. */
    public Point[] corners = new Point[4];
}
