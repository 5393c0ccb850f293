package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The whole catalog (catalog.json). The catalog store holds FolderInfo instances (this class under
 * the name the store and the import use); copy() makes one. Alias fields carry the names other
 * callers use.
 */
public class CatalogSnapshot {

    public final int schemaVersion;
    public final String selectedSourceUri;
    public final Long lastSuccessfulScan;
    public final List<GameRecord> games;
    public final List<ErrorEntry> issues;
    public final List<String> pendingOriginCleanups;
    public final List<String> quarantine;

    // Other names callers use for the same fields
    public final String sourceFolder, url, selection, sourceId, folderUri;
    public final List<GameRecord> records;
    public final List<ErrorEntry> errors, folderErrors;
    public final List<String> itemKeys, hosts;

    public CatalogSnapshot(int schemaVersion, String selectedSourceUri, Long lastSuccessfulScan, List games,
                           List issues, List pendingOriginCleanups, List quarantine) {
        this.schemaVersion = schemaVersion;
        this.selectedSourceUri = selectedSourceUri;
        this.lastSuccessfulScan = lastSuccessfulScan;
        this.games = games;
        this.issues = issues;
        this.pendingOriginCleanups = pendingOriginCleanups;
        this.quarantine = quarantine;
        this.sourceFolder = this.url = this.selection = this.sourceId = this.folderUri = selectedSourceUri;
        this.records = games;
        this.errors = this.folderErrors = issues;
        this.itemKeys = this.hosts = pendingOriginCleanups;
    }

    /** A catalog with only these games (the rebuild). */
    public CatalogSnapshot(List games) {
        this(1, null, null, games, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    /**
     * Copy with new selectedSourceUri, lastSuccessfulScan, games, issues and pendingOriginCleanups.
     * Bit i of keepMask (i = field index in constructor order, schemaVersion = 0) keeps the old
     * value of field i.
     */
    public static FolderInfo copy(CatalogSnapshot snapshot, String selectedSourceUri, Long lastSuccessfulScan, List games,
                                  List issues, List pendingOriginCleanups, int keepMask) {
        return new FolderInfo(snapshot.schemaVersion,
                (keepMask & 2) != 0 ? snapshot.selectedSourceUri : selectedSourceUri,
                (keepMask & 4) != 0 ? snapshot.lastSuccessfulScan : lastSuccessfulScan,
                (keepMask & 8) != 0 ? snapshot.games : games,
                (keepMask & 16) != 0 ? snapshot.issues : issues,
                (keepMask & 32) != 0 ? snapshot.pendingOriginCleanups : pendingOriginCleanups,
                snapshot.quarantine);
    }

    public GameRecord findByLogicalKey(String logicalKey) {
        for (GameRecord game : games) {
            if (game.logicalKey.equals(logicalKey)) return game;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CatalogSnapshot)) return false;
        CatalogSnapshot other = (CatalogSnapshot) o;
        return schemaVersion == other.schemaVersion && Objects.equals(selectedSourceUri, other.selectedSourceUri)
                && Objects.equals(lastSuccessfulScan, other.lastSuccessfulScan) && games.equals(other.games)
                && issues.equals(other.issues) && pendingOriginCleanups.equals(other.pendingOriginCleanups)
                && quarantine.equals(other.quarantine);
    }

    @Override
    public int hashCode() {
        return Objects.hash(schemaVersion, selectedSourceUri, lastSuccessfulScan, games, issues, pendingOriginCleanups, quarantine);
    }

    @Override
    public String toString() {
        return "CatalogSnapshot(source=" + selectedSourceUri + ", games=" + games.size() + ", issues=" + issues.size() + ")";
    }
}
