package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import app.view.TransformedList;
import app.view.TransformedSequentialList;

import com.google.android.gms.internal.ads.iv;

import java.util.AbstractList;
import java.util.ListIterator;

/**
 * Read-only list iterator that maps every element through the h3_2 of its owning list: the mode 2
 * twin of TransformedListIterator. Only the mapping differs from the mode 1 iterator.
 */
public final class q3 extends iv {

    public q3(AbstractList list, ListIterator iterator, int mode) {
        super(list, iterator, mode);
    }

    // Both owners pass their h3_2-based mode only, so the h3_2 cast holds.
    @Override
    public final Object transform(Object element) {
        Object transformer = this.mode == 0 ? ((TransformedList) this.backing).transformer
                : ((TransformedSequentialList) this.backing).transformer;
        return ((h3_2) transformer).d(element);
    }
}
