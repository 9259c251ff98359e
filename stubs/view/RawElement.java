// Stand-in for the text-recognition library's internal raw recognised element (text, corner points, bounds).
package view;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class RawElement {
    public String text;
    public ArrayList<Point> cornerPoints = new ArrayList<>();
    public Rect bounds;
}
