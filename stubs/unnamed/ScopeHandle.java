// Stand-in for the kotlinx.coroutines internal UndispatchedCoroutine that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ScopeHandle {
    public final ContinuationBase continuation;
    public final CoroutineContext context;

    public ScopeHandle(ContinuationBase continuation, CoroutineContext context) {
        this.continuation = continuation;
        this.context = context;
    }

    public boolean clearThreadContext() {
        return true;
    }
}
