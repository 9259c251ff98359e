package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint to apply to a drawable: the colours by drawable state, and how they are blended (null
 * means SRC_IN, the platform's default tint mode).
 */
public class TintList {
    public ColorStateList colors;
    public PorterDuff.Mode mode;
}
