package unnamed;

import java.util.Collections;
import java.util.List;

/** The catalog as the catalog store holds it (see CatalogSnapshot). */
public final class FolderInfo extends CatalogSnapshot {
    public static final FolderInfo EMPTY = new FolderInfo(Collections.emptyList());

    public FolderInfo(int schemaVersion, String selectedSourceUri, Long lastSuccessfulScan, List games,
                      List issues, List pendingOriginCleanups, List quarantine) {
        super(schemaVersion, selectedSourceUri, lastSuccessfulScan, games, issues, pendingOriginCleanups, quarantine);
    }

    public FolderInfo(List games) {
        super(games);
    }

    /** The same catalog as a FolderInfo (itself when it already is one). */
    public static FolderInfo of(CatalogSnapshot s) {
        if (s instanceof FolderInfo) return (FolderInfo) s;
        return new FolderInfo(s.schemaVersion, s.selectedSourceUri, s.lastSuccessfulScan, s.games, s.issues,
                s.pendingOriginCleanups, s.quarantine);
    }
}
