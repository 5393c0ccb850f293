/*
 * Result of an import: the game manifest plus its list of warnings. equals and hashCode use both
 * fields, and toString labels the result Imported.
 */
package unnamed;

import java.util.ArrayList;

public final class ImportResult implements InstallResult {
    public final GameManifest meta;
    public final ArrayList warnings;

    /**
     * Both references are stored as given; equals and hashCode throw NullPointerException if meta
     * or warnings is null.
     */
    public ImportResult(GameManifest meta, ArrayList warnings) {
        this.meta = meta;
        this.warnings = warnings;
    }

    public final boolean equals(Object any) {
        if (this != any) {
            return any instanceof ImportResult
                    && this.meta.equals(((ImportResult) any).meta)
                    && this.warnings.equals(((ImportResult) any).warnings);
        }
        return true;
    }

    public final int hashCode() {
        return this.warnings.hashCode() + (this.meta.hashCode() * 31);
    }

    public final String toString() {
        return "Imported(meta=" + this.meta + ", warnings=" + this.warnings + ")";
    }
}
