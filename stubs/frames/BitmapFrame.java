// Stand-in for the text-recognition library's input image built from a Bitmap (rotation 0).
package frames;

import android.graphics.Bitmap;

public class BitmapFrame {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public BitmapFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
