package unnamed;

/** Thrown where a branch or value should never occur. */
public final class UnexpectedStateException extends RuntimeException {
    public UnexpectedStateException() {
    }

    public UnexpectedStateException(Throwable cause) {
        super(cause);
    }
}
