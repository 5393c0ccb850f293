/*
 * Static wrapper over String.startsWith for callers needing a plain method.
 */
package unnamed;

public final class TextMatching {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
