package util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Two unrelated sets of static helpers share this class: text building for the board checks
 * (appendCountText), and a small registry of descriptor chains with the failure thrown when no
 * handler fits a value (path, step, register, failure).
 */
public final class Helpers {

    /**
     * Every descriptor passed to register, in registration order. Guarded by its own lock.
     */
    private static final List<Object> registered = new ArrayList<>();

    private Helpers() {
    }

    /**
     * Appends (value + valueOffset) and then separator to builder, and returns
     * index + indexOffset. For example appendCountText(4, 1, sb, "'s in ", 2, 1) appends "5's in "
     * and returns 3, the 1-based number of the column, row or box at index 2.
     */
    public static int appendCountText(int value, int valueOffset, StringBuilder builder, String separator, int index, int indexOffset) {
        builder.append(value + valueOffset);
        builder.append(separator);
        return index + indexOffset;
    }

    /**
     * One link of a descriptor chain: node seen through type. The result is an immutable
     * (type, node) pair.
     */
    public static Object path(Class<?> type, Object node) {
        return new AbstractMap.SimpleImmutableEntry<Class<?>, Object>(type, node);
    }

    /**
     * One numbered level of a descriptor chain: node at level index. The result is an immutable
     * (node, index) pair.
     */
    public static Object step(Object node, int index) {
        return new AbstractMap.SimpleImmutableEntry<Object, Integer>(node, index);
    }

    /**
     * Adds descriptor to the registry. The same descriptor may be added more than once.
     */
    public static void register(Object descriptor) {
        synchronized (registered) {
            registered.add(descriptor);
        }
    }

    /**
     * The unchecked exception thrown for a value that nothing can handle; the message names the
     * value's class, or "null". The caller throws it.
     */
    public static RuntimeException failure(Object value) {
        String type = (value == null) ? "null" : value.getClass().getName();
        return new IllegalArgumentException("No handler registered for values of type " + type);
    }
}
