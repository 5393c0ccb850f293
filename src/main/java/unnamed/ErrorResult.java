package unnamed;

/** A page message that was rejected, with the reason that is logged. */
public final class ErrorResult {
    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }
}
