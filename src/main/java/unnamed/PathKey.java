/*
 * A key that holds either a FolderAccessPolicy or a RouteHandler, with the other field left null.
 */
package unnamed;

public final class PathKey {
    public final FolderAccessPolicy root;
    /** The route handler of a game host's path (root stays null then). */
    public final RouteHandler handler;

    public PathKey(FolderAccessPolicy root) {
        this.root = root;
        this.handler = null;
    }

    public PathKey(RouteHandler handler) {
        this.root = null;
        this.handler = handler;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PathKey)) {
            return false;
        }
        PathKey other = (PathKey) obj;
        // Keys are equal only when root is the identical object. The handler takes no part in
        // equals, hashCode or toString.
        if (this.root != other.root) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.root.hashCode() ^ 47;
    }

    @Override
    public final String toString() {
        return "Pair{/ " + this.root + "}";
    }
}
