package unnamed;

/** Marks a caught failure where TtsManager keeps a value or a failure in one local. */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
