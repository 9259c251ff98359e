package app.view;

/**
 * The innermost node of a registered descriptor chain: a property known by its number.
 */
public final class IndexedProperty {
    public final int index;

    public IndexedProperty(int index) {
        this.index = index;
    }
}
