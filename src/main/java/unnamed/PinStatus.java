package unnamed;

/** Screen-pinning state published by LockTaskMonitor; SummaryText.pinningText gives its words. */
public enum PinStatus {
    NOT_PINNED,
    REQUESTING,
    PINNED,
    LOCKED,
    DENIED
}
