package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawable lookup by resource id.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    // The drawable with this id, themed by context.
    public static Drawable load(Context context, int resourceId) {
        return context.getDrawable(resourceId);
    }
}
