// Stand-in for the kotlinx.coroutines internal DispatchedCoroutine that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class SuspendLambdaState extends ContinuationBase {
    public static final long STATE_OFFSET;
    private volatile int _decision;
    private Object result;

    static {
        try {
            STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(SuspendLambdaState.class.getDeclaredField("_decision"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public SuspendLambdaState(ContinuationBase continuation, CoroutineContext context) {
        super(continuation);
        this.context = context;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        return result;
    }

    /**
     * Returns the stored value, never checking _decision; the real one may signal suspension.
     */
    public Object getResult() {
        return result;
    }
}
