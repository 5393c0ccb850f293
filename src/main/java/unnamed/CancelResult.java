package unnamed;

/** A parsed {"op":"cancel"}. */
public final class CancelResult {
    public static final CancelResult INSTANCE = new CancelResult();
}
