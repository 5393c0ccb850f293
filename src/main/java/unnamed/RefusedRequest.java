package unnamed;

/** A refused request: the HTTP status answered, why, and what is logged. */
public final class RefusedRequest {
    public final int status;
    public final FailureKind kind;
    public final String message;

    public RefusedRequest(int status, FailureKind kind, String message) {
        this.status = status;
        this.kind = kind;
        this.message = message;
    }
}
