package util;

/**
 * Small string-building helper.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Appends number and then text to builder and returns the builder's whole text, e.g.
     * appendIntAndString(7, ": ", new StringBuilder("Step ")) gives "Step 7: ".
     */
    public static String appendIntAndString(int number, String text, StringBuilder builder) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }
}
