package unnamed;

public final class LevelDbLogCloser {
    /** A fresh storage origin token (32 hex). */
    public static String newTag() {
        return TokenUtils.generateToken();
    }
}
