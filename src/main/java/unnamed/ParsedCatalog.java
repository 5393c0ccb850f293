package unnamed;

/** A parsed catalog.json; version is the number of game records sent to quarantine. */
public class ParsedCatalog {
    public final CatalogSnapshot snapshot;
    public final int version;

    public ParsedCatalog(CatalogSnapshot snapshot, int version) {
        this.snapshot = snapshot;
        this.version = version;
    }
}
