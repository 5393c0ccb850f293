package unnamed;

/** A checked relative path: AssetPath or BadPath. */
public interface PathResult {
}
