package app.viewattrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Applies attributes read with ViewAttrs to a view.
 */
public final class ViewAttributes {

    private ViewAttributes() {
    }

    /**
     * Sets imageView's image from android:src (index 0 of typedArray) when the attributes name
     * one; otherwise the image is left as it is.
     */
    public static void setImageResource(ImageView imageView, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        int resourceId = typedArray.getResourceId(0, 0);
        if (resourceId != 0) {
            imageView.setImageResource(resourceId);
        }
    }
}
