package com.google.android.gms.internal.ads;

/**
 * The mapping of a mode 1 TransformedList or TransformedSequentialList: called once per read
 * element.
 */
public interface ElementFunction {
    Object apply(Object element);
}
