package com.google.android.gms.internal.ads;

import app.view.TransformedList;
import app.view.TransformedSequentialList;
import app.view.TransformingIterator;

import java.util.AbstractList;
import java.util.ListIterator;

/**
 * Read-only list iterator that maps every element through the ElementFunction of its owning list: the mode 1
 * twin of TransformedListIterator.
 */
public class MappedListIterator extends TransformingIterator implements ListIterator {
    // 0: owner is a TransformedList, otherwise a TransformedSequentialList
    public final int mode;
    // The owner list; its ElementFunction is read through this reference on every mapping.
    public final AbstractList backing;

    public MappedListIterator(AbstractList list, ListIterator iterator, int mode) {
        super(iterator);
        this.mode = mode;
        this.backing = list;
    }

    // Both owners pass their ElementFunction-based mode only, so the ElementFunction cast holds.
    @Override
    public Object transform(Object element) {
        Object transformer = this.mode == 0 ? ((TransformedList) this.backing).transformer
                : ((TransformedSequentialList) this.backing).transformer;
        return ((ElementFunction) transformer).apply(element);
    }

    // Index queries delegate unchanged, so positions match the backing list one to one.
    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) this.iterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.iterator).nextIndex();
    }

    @Override
    public final Object previous() {
        return this.transform(((ListIterator) this.iterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.iterator).previousIndex();
    }

    // Writes through this view are rejected: a mapped element cannot be mapped back.
    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
