package util;

/**
 * Helpers that append 1-based cell numbers to hint text.
 */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    /**
     * Appends (value + offset) and then suffix to builder, e.g. appendOffset(2, 1, " Row ", sb)
     * appends "3 Row ".
     */
    public static void appendOffset(int value, int offset, String suffix, StringBuilder builder) {
        builder.append(value + offset);
        builder.append(suffix);
    }

    /**
     * Appends (value + offset) and then suffix to builder, and returns next + nextOffset for the
     * caller to append after it, e.g. appendOffsetAndAdd(2, 1, sb, " Row ", 5, 1) appends "3 Row "
     * and returns 6.
     */
    public static int appendOffsetAndAdd(int value, int offset, StringBuilder builder, String suffix, int next, int nextOffset) {
        builder.append(value + offset);
        builder.append(suffix);
        return next + nextOffset;
    }
}
