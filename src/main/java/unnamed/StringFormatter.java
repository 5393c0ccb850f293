package unnamed;

/** String building helpers as the Java code calls them (label and number orders differ). */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** {@code prefix + n}. */
    public static String concat(int n, String prefix) {
        return prefix + n;
    }

    public static String concatWithInts(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    /** {@code prefix + n}. */
    public static String format(int n, String prefix) {
        return prefix + n;
    }

    public static String format(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    /** {@code prefix + n}. */
    public static String prefixed(int n, String prefix) {
        return prefix + n;
    }

    /** {@code label + n}. */
    public static String withLabel(int n, String label) {
        return label + n;
    }

    public static String join(String a, String separator, String b) {
        return a + separator + b;
    }

    public static String inspect(Object value) {
        return String.valueOf(value);
    }
}
