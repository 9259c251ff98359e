package app.tint;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers for tinting.
 */
public final class Drawables {

    private Drawables() {
    }

    /**
     * Makes drawable mutable, so that a tint set on it does not reach other drawables loaded from
     * the same resource, which share its state until then.
     */
    public static void prepare(Drawable drawable) {
        drawable.mutate();
    }

    /**
     * The blend mode of a tintMode attribute value: 3 SRC_OVER, 5 SRC_IN, 9 SRC_ATOP, 14 MULTIPLY,
     * 15 SCREEN, 16 ADD; any other value gives defaultMode.
     */
    public static PorterDuff.Mode toMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
