// Stand-in for the kotlinx.coroutines internal DispatchedTask that the mirror DispatchedContinuation extends; compile-only, no job runs it.
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ResumableBase extends DispatchedTask implements Runnable {
    public int resumeMode;

    public ResumableBase(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    public abstract Continuation getDelegate();

    public void handleException(Throwable exception) {
        throw new IllegalStateException("Fatal exception in coroutines machinery", exception);
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
