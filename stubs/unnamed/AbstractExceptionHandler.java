// Stand-in for the kotlinx.coroutines internal ScopeCoroutine that the mirrors GameLibraryUtils and CancellationHandler name; compile-only, no job runs it.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public class AbstractExceptionHandler {
    public final Object continuation;
    public final Object context;

    public AbstractExceptionHandler(ContinuationBase continuation, CoroutineContext context) {
        this.continuation = continuation;
        this.context = context;
    }

    public AbstractExceptionHandler(ResumeTarget target, ExecutionContext context) {
        this.continuation = target;
        this.context = context;
    }

    public boolean onChildFailed(Throwable cause) {
        return cancelWith(cause);
    }

    public boolean cancelWith(Throwable cause) {
        return true;
    }
}
