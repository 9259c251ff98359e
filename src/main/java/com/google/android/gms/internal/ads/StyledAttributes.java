package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attributes read for a view (typedArray), with a colour-list reader. The class sits in this package
 * only because its caller imports it from here; nothing in it is related to ads.
 */
public final class StyledAttributes {
    public final TypedArray typedArray;

    public StyledAttributes(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    // Reads attrs from attributeSet, the theme's defStyleAttr style filling what the set leaves out.
    public static StyledAttributes obtain(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr) {
        return new StyledAttributes(context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0));
    }

    // The colour list at index, or null when the attribute is absent.
    public ColorStateList getColorStateList(int index) {
        return typedArray.getColorStateList(index);
    }

    // Recycles the attributes; none may be read after this.
    public void recycle() {
        typedArray.recycle();
    }
}
