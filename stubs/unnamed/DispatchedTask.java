// Stand-in for the kotlinx.coroutines internal DispatchedTask that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

import kotlinx.coroutines.CompletedExceptionally;

public abstract class DispatchedTask {
    public abstract Object takeState();

    public Throwable getExceptionalResult(Object state) {
        return state instanceof CompletedExceptionally ? ((CompletedExceptionally) state).cause : null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }
}
