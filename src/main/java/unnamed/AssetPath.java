/*
 * One PathResult variant, holding a path string; BadPath carries a reason instead.
 */
package unnamed;

public final class AssetPath implements PathResult {
    public final String path;

    public AssetPath(String path) {
        this.path = path;
    }
}
