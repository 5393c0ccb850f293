/*
 * Feeds each value to a wrapped suspend function inside a fixed coroutine context, passing along
 * thread context elements computed from that context. A suspension passes back
 * COROUTINE_SUSPENDED; any other result is dropped in favour of Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendingCollector implements SuspendFunction2 {
    public final CoroutineContext context;
    public final Object state;
    public final BackgroundTaskCoroutine collector;

    public SuspendingCollector(SuspendFunction2 suspendFn, CoroutineContext initialContext) {
        this.context = initialContext;
        // Computed once, so every invoke reuses the same thread context state.
        this.state = CoroutineUtils.threadContextElements(initialContext);
        this.collector = new BackgroundTaskCoroutine(suspendFn, null, (byte) 2);
    }

    @Override
    public final Object invoke(Object value, ContinuationBase continuation) {
        Object result = CoroutineUtils.runInContext(this.context, value, this.state, this.collector, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
