package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import java.util.AbstractList;
import java.util.Objects;

/**
 * A fixed list of the elements given when it was built; count is its size. AbstractList rejects every
 * change (add, remove, set, and clearing a non-empty sub-list) with UnsupportedOperationException,
 * which is why TransformedList's mode 2 cannot remove.
 */
public final class FixedList extends AbstractList {
    public final int count;
    private final Object[] elements;

    // The array is copied, so later writes to the caller's array do not show through.
    public FixedList(Object... elements) {
        this.elements = elements.clone();
        this.count = elements.length;
    }

    // Checked against count, so a bad index fails with IndexOutOfBoundsException naming count.
    @Override
    public Object get(int index) {
        Objects.checkIndex(index, this.count);
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.count;
    }
}
