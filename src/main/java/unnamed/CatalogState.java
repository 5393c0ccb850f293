package unnamed;

/** State of the stored catalog (CatalogStore.state). */
public enum CatalogState {
    NOT_LOADED,
    OK,
    RECOVERED_FROM_BACKUP,
    UNREADABLE
}
