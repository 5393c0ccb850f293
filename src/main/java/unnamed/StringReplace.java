/*
 * Replaces every occurrence of one character with another, through String.replace.
 */
package unnamed;

public final class StringReplace {
    public static String replaceChar(String s, char from, char to) {
        return s.replace(from, to);
    }
}
