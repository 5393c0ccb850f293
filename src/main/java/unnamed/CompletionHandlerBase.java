package unnamed;

/** Base of a job completion handler: {@link #invoke} receives the cause. */
public abstract class CompletionHandlerBase {
    public abstract void invoke(Throwable cause);

    public abstract boolean isOnCancelling();
}
