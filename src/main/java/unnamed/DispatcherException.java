/*
 * Wraps a failure thrown by a coroutine dispatcher in a message naming the dispatcher and the
 * context. The same throwable goes to the superclass and to the field that getCause returns.
 */
package unnamed;

public final class DispatcherException extends Exception {
    public final Throwable cause;

    public DispatcherException(Throwable cause, kotlinx.coroutines.CoroutineDispatcher dispatcher, kotlin.coroutines.CoroutineContext executionContext) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + executionContext, cause);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
