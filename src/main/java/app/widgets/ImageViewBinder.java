package app.widgets;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Sets an image view's image tint.
 */
public final class ImageViewBinder {

    private ImageViewBinder() {
    }

    // Tints imageView's image with colors.
    public static void setTintList(ImageView imageView, ColorStateList colors) {
        imageView.setImageTintList(colors);
    }

    // Sets how imageView's tint is blended with its image.
    public static void setTintMode(ImageView imageView, PorterDuff.Mode mode) {
        imageView.setImageTintMode(mode);
    }
}
