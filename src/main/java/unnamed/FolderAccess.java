package unnamed;

/** Access to the chosen games folder; Diagnostics relies on this order. */
public enum FolderAccess {
    NONE_SELECTED,
    GRANTED,
    LOST
}
