package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import java.util.AbstractList;
import java.util.Objects;

/**
 * A fixed list of the elements given when it was built; k is its size. AbstractList rejects every
 * change (add, remove, set, and clearing a non-empty sub-list) with UnsupportedOperationException,
 * which is why TransformedList's mode 2 cannot remove.
 */
public final class r3 extends AbstractList {
    public final int k;
    private final Object[] elements;

    // The array is copied, so later writes to the caller's array do not show through.
    public r3(Object... elements) {
        this.elements = elements.clone();
        this.k = elements.length;
    }

    // Checked against k, so a bad index fails with IndexOutOfBoundsException naming k.
    @Override
    public Object get(int index) {
        Objects.checkIndex(index, this.k);
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.k;
    }
}
