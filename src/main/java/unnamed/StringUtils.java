package unnamed;

import java.util.ArrayList;
import java.util.List;

/** String helpers of the kotlin.text kind, as the Java code calls them. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The first {@code n} characters (all of them when shorter). */
    public static String truncate(int n, String s) {
        return s.length() <= n ? s : s.substring(0, n);
    }

    public static CharSequence trim(CharSequence s) {
        return s.toString().trim();
    }

    /** The text before the first {@code c}, or all of it. */
    public static String substringBefore(String s, char c) {
        int i = s.indexOf(c);
        return i < 0 ? s : s.substring(0, i);
    }

    public static String removePrefix(String s, String prefix) {
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    /** indexOf from the start; {@code mask} only marks the defaulted arguments of the call. */
    public static int indexOfChar(String s, char c, int mask) {
        return s.indexOf(c);
    }

    public static int lastIndexOf(String s, char c) {
        return s.lastIndexOf(c);
    }

    public static boolean contains(String s, String part) {
        return s.contains(part);
    }

    public static boolean containsText(String s, String part) {
        return s.contains(part);
    }

    /** The last '/'-separated segment of a path. */
    public static String baseName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Splits at any of the delimiters, keeping empty parts. */
    public static List<String> split(CharSequence s, char[] delimiters, int mask) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            for (char d : delimiters) {
                if (s.charAt(i) == d) {
                    parts.add(s.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(s.subSequence(start, s.length()).toString());
        return parts;
    }
}
