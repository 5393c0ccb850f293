package unnamed;

/** A catalog that was read; version carries the number of quarantined records. */
public final class StoredStateLoaded extends StoredStateResult {
    public final CatalogSnapshot snapshot;
    public final boolean recovered;
    public final int version;

    public StoredStateLoaded(CatalogSnapshot snapshot, boolean recovered, int version) {
        this.snapshot = snapshot;
        this.recovered = recovered;
        this.version = version;
    }

    public FolderInfo getFolder() { return FolderInfo.of(snapshot); }

    public boolean getRecovered() { return recovered; }

    public int getQuarantined() { return version; }
}
