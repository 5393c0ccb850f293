package unnamed;

/**
 * Load state of the app graph (also read as LoadState and PanelState): LOADING until the catalog
 * is loaded, READY once it is, CATALOG_UNREADABLE when neither catalog file could be read.
 */
public enum EventType {
    LOADING,
    READY,
    CATALOG_UNREADABLE
}
