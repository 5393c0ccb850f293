package unnamed;

/** catalog.json as GameLibraryUtils.parseGameIndex reads it: the snapshot and the count of quarantined records. */
public final class GameIndexResult extends ParsedCatalog {
    public GameIndexResult(CatalogSnapshot snapshot, int rejected) {
        super(snapshot, rejected);
    }
}
