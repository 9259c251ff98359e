package app.view;

import java.util.Iterator;

/**
 * Iterator that yields each element of a backing iterator mapped through transform. hasNext and
 * remove go to the backing iterator unchanged, so removal reaches the backing collection.
 */
public abstract class TransformingIterator implements Iterator {
    /**
     * The backing iterator. List-iterator subclasses cast it to ListIterator for their index and
     * backward moves.
     */
    protected final Iterator iterator;

    public TransformingIterator(Iterator iterator) {
        // A null iterator fails here rather than on the first call.
        iterator.getClass();
        this.iterator = iterator;
    }

    // Maps one backing element to the element this iterator yields.
    public abstract Object transform(Object element);

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    // Maps on every call; nothing is cached.
    @Override
    public final Object next() {
        return this.transform(this.iterator.next());
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }
}
