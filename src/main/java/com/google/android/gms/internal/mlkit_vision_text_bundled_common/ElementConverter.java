package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

/**
 * The mapping of a mode 2 TransformedList or TransformedSequentialList: convert is called once per read
 * element.
 */
public interface ElementConverter {
    Object convert(Object element);
}
