package app.tint;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Applies a TintList to a drawable as a colour filter.
 */
public final class TintHelper {

    private TintHelper() {
    }

    /**
     * Filters drawable with the tint's colour for state; a tint without colours clears the
     * filter. A state with no colour of its own gets the list's default colour.
     */
    public static void apply(Drawable drawable, TintList tint, int[] state) {
        if (tint.colors == null) {
            drawable.clearColorFilter();
            return;
        }
        int color = tint.colors.getColorForState(state, tint.colors.getDefaultColor());
        PorterDuff.Mode mode = tint.mode != null ? tint.mode : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(new PorterDuffColorFilter(color, mode));
    }
}
