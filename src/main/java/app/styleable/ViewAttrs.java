package app.styleable;

import com.ralvalor.sudokusolver.R;

/**
 * The attributes ImageViewHelper reads, in index order: 0 android:src, 1 srcCompat (the image
 * used when none is set), 2 tint, 3 tintMode (res/values/attrs.xml).
 */
public final class ViewAttrs {
    public static final int[] VIEW_ATTRS = R.styleable.TintedImageView;

    private ViewAttrs() {
    }
}
