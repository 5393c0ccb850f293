package unnamed;

/** The catalog exists but could not be read. */
public final class StoredStateFailed extends StoredStateResult {
    public final String reason;

    public StoredStateFailed(String reason) {
        this.reason = reason;
    }

    public String getMessage() { return reason; }
}
