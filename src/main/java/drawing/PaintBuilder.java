package drawing;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Steps of a paint chain. Each call finishes the paint it is given by setting one property on
 * it, and returns a fresh default Paint for the caller to set up next. So in
 * "b = applyRgb(80, 60, 20, a)" the colour goes to a, not to b, and b starts with no setting
 * carried over from a.
 */
public final class PaintBuilder {

    private PaintBuilder() {
    }

    /**
     * Sets the text alignment of paint and returns a new default Paint.
     */
    public static Paint applyTextAlign(Paint paint, Paint.Align align) {
        paint.setTextAlign(align);
        return new Paint();
    }

    /**
     * Sets the style of paint and returns a new default Paint.
     */
    public static Paint applyStyle(Paint paint, Paint.Style style) {
        paint.setStyle(style);
        return new Paint();
    }

    /**
     * Sets the stroke width of paint, in pixels, and returns a new default Paint.
     */
    public static Paint applyStrokeWidth(Paint paint, float width) {
        paint.setStrokeWidth(width);
        return new Paint();
    }

    /**
     * Sets paint to the opaque colour (red, green, blue), each 0..255, and returns a new default
     * Paint. The paint comes last here, unlike the other steps.
     */
    public static Paint applyRgb(int red, int green, int blue, Paint paint) {
        paint.setColor(Color.rgb(red, green, blue));
        return new Paint();
    }
}
