package unnamed;

/** A refused request: the HTTP status answered, why, and what is logged. */
public final class ErrorResult2 {
    public final int status;
    public final FailureKind kind;
    public final String message;

    public ErrorResult2(int status, FailureKind kind, String message) {
        this.status = status;
        this.kind = kind;
        this.message = message;
    }
}
