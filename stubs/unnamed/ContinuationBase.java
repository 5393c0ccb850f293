// Stand-in for the kotlin.coroutines internal BaseContinuationImpl that the mirrors GameLibraryUtils, DispatchedContinuation, DelegatingWrapper, SuspendStateMachine, SuspendingContinuation and SuspendingCollector name; compile-only, no job runs it.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class ContinuationBase implements Continuation<Object>, Copyable {
    public final Continuation completion;
    public CoroutineContext context;

    public ContinuationBase(Continuation completion) {
        this.completion = completion;
        this.context = completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        invokeSuspend(result);
    }

    public void accept(Object result) {
        resumeWith(result);
    }

    @Override
    public Copyable copy() {
        return completion instanceof Copyable ? (Copyable) completion : null;
    }
}
