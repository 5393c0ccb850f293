package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Every throwable passed to invoke goes to handler.invoke, and isOnCancelling always returns false.
 */
public final class ErrorForwarder extends CompletionHandlerBase {
    public final Function1 handler;

    public ErrorForwarder(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void invoke(Throwable cause) {
        this.handler.invoke(cause);
    }

    @Override
    public final boolean isOnCancelling() {
        return false;
    }
}
