/*
 * A PathResult holding a reason; path is the same string.
 */
package unnamed;

public final class BadPath implements PathResult {
    public final String reason;
    public final String path;

    public BadPath(String reason) {
        this.reason = this.path = reason;
    }
}
