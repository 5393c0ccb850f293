/*
 * The failed outcome of ManifestParser.parse, holding a failure code and its detail text.
 */
package unnamed;

public final class ManifestFailure implements ManifestOutcome {
    public final String code;
    public final String detail;

    public ManifestFailure(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }
}
