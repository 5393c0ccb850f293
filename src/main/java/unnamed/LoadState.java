package unnamed;

/**
 * Load state of the app graph: LOADING until the catalog
 * is loaded, READY once it is, CATALOG_UNREADABLE when neither catalog file could be read.
 */
public enum LoadState {
    LOADING,
    READY,
    CATALOG_UNREADABLE
}
