/*
 * Wraps a backing ListIterator so that each element previous() returns is mapped by the
 * transformer of the list that created this iterator, while position queries pass through
 * unchanged. The owner is kept as an AbstractList and mode tells transform which owner type to
 * cast it to, so the mode passed in must match the owner or a ClassCastException follows. add and
 * set always throw.
 */
package app.view;

import java.util.AbstractList;
import java.util.ListIterator;

/**
 * Read-only list iterator that maps every element through the transformer of its owning list.
 */
public final class TransformedListIterator extends TransformingIterator implements ListIterator {
    // 0: owner is a TransformedList, otherwise a TransformedSequentialList
    public final int mode;
    /**
     * Owner list; its transformer field is read on every transform rather than copied here.
     */
    public final AbstractList backing;

    @Override
    public final Object transform(Object element) {
        switch(this.mode) {
            case 0:
                TransformedList list = (TransformedList)this.backing;
                return ((Transformer)list.transformer).transform(element);
            default:
                TransformedSequentialList sequentialList = (TransformedSequentialList)this.backing;
                return ((Transformer)sequentialList.transformer).transform(element);
        }
    }

    public TransformedListIterator(AbstractList list, ListIterator iterator, int mode) {
        super(iterator);
        this.mode = mode;
        this.backing = list;
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        // Index and direction queries delegate unchanged, since each backing element maps to
        // exactly one view element.
        return ((ListIterator)super.iterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator)super.iterator).nextIndex();
    }

    @Override
    public final Object previous() {
        return this.transform(((ListIterator)super.iterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator)super.iterator).previousIndex();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
