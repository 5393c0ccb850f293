package unnamed;

/** Screen-pinning state published by LockTaskMonitor. BindingLambda maps its strings by this order. */
public enum PinStatus {
    NOT_PINNED,
    REQUESTING,
    PINNED,
    LOCKED,
    DENIED
}
