package text;

public abstract class NamesKt extends StringFunctions {
    // Returns the part after the last '.', or the whole string when there is none.
    public static String afterLastDot(String s) {
        // Example: "a.b.C" gives "C", and "abc" is returned unchanged.
        int lastIndexOf = s.lastIndexOf('.', s.length() - 1);
        if (lastIndexOf != -1) {
            lastIndexOf++;
            s = s.substring(lastIndexOf, s.length());
        }
        return s;
    }
}
