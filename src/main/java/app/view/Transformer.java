package app.view;

/**
 * The mapping of a mode 0 TransformedList or TransformedSequentialList: called once per read
 * element.
 */
public interface Transformer {
    Object transform(Object element);
}
