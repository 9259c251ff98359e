package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attributes read for a view (b), with a colour-list reader. The class sits in this package
 * only because its caller imports it from here; nothing in it is related to ads.
 */
public final class Bx {
    public final TypedArray b;

    public Bx(TypedArray typedArray) {
        this.b = typedArray;
    }

    // Reads attrs from attributeSet, the theme's defStyleAttr style filling what the set leaves out.
    public static Bx g(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr) {
        return new Bx(context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0));
    }

    // The colour list at index, or null when the attribute is absent.
    public ColorStateList a(int index) {
        return b.getColorStateList(index);
    }

    // Recycles the attributes; none may be read after this.
    public void h() {
        b.recycle();
    }
}
