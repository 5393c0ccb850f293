// Stand-in for AndroidX core Preconditions: called members only.
package unnamed;

public final class Preconditions {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
