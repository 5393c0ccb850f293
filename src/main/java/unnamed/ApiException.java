package unnamed;

/**
 * Carries a code, a message and whether the failed call may be retried.
 */
public final class ApiException extends Exception {
    public final String code;
    public final String message;
    public final boolean retryable;

    /**
     * The message also goes to Exception, so getMessage returns the same text.
     */
    public ApiException(String code, String message, boolean retryable) {
        super(message);
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }
}
