package unnamed;

/** ManifestParser.parse gives ManifestSuccess or ManifestFailure. */
public interface ManifestOutcome {
}
