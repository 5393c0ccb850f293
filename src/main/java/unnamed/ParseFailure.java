package unnamed;

/** A failed parse, kept as a value. */
public final class ParseFailure {
    public final Throwable error;

    public ParseFailure(Throwable error) {
        this.error = error;
    }
}
