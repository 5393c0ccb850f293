package unnamed;

/**
 * How a game revision was checked: BASIC (no file list) or VERIFIED (every file matched the
 * list in game.json). Declared in increasing order, so VERIFIED compares greater.
 */
public enum ValidationLevel {
    BASIC("basic", "basic"),
    VERIFIED("verified", "verified");

    public static final Object COMPANION = new Object();

    public final String key;
    public final String label;

    ValidationLevel(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /** Unknown or missing keys read as BASIC. */
    public static ValidationLevel fromKey(String key) {
        return VERIFIED.key.equals(key) ? VERIFIED : BASIC;
    }
}
