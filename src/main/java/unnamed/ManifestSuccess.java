/*
 * The successful outcome of ManifestParser.parse: the install options it built, plus a list of
 * warnings.
 */
package unnamed;

import java.util.ArrayList;

public final class ManifestSuccess implements ManifestOutcome {
    public final InstallOptions options;
    public final ArrayList warnings;

    public ManifestSuccess(InstallOptions options, ArrayList warnings) {
        this.options = options;
        this.warnings = warnings;
    }
}
