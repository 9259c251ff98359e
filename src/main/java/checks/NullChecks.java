package checks;

/**
 * Argument checks that fail at once instead of later, far from the cause.
 */
public final class NullChecks {

    private NullChecks() {
    }

    // Returns value, or throws NullPointerException when it is null.
    public static Object requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
