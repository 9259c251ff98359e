package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import app.view.TransformedList;
import app.view.TransformedSequentialList;

import com.google.android.gms.internal.ads.MappedListIterator;

import java.util.AbstractList;
import java.util.ListIterator;

/**
 * Read-only list iterator that maps every element through the ElementConverter of its owning list: the mode 2
 * twin of TransformedListIterator. Only the mapping differs from the mode 1 iterator.
 */
public final class ConvertedListIterator extends MappedListIterator {

    public ConvertedListIterator(AbstractList list, ListIterator iterator, int mode) {
        super(list, iterator, mode);
    }

    // Both owners pass their ElementConverter-based mode only, so the ElementConverter cast holds.
    @Override
    public final Object transform(Object element) {
        Object transformer = this.mode == 0 ? ((TransformedList) this.backing).transformer
                : ((TransformedSequentialList) this.backing).transformer;
        return ((ElementConverter) transformer).convert(element);
    }
}
