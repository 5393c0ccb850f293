/*
 * A suspend-function frame that keeps its locals across suspensions. On resume, invokeSuspend
 * stores the result, marks label, and re-enters SingletonList.suspendFlow with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation extends ContinuationBase {
    public ValueHolder lastValue;
    public DownstreamSink downstream;
    public boolean started;
    public SuspendFunction2 upstream;
    public Object result;
    public int label;

    public SuspendingContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // This sets the sign bit of label before re-entering, while leaving the lower bits
        // unchanged.
        this.label |= 0x80000000;
        return SingletonList.suspendFlow(null, null, false, this);
    }
}
