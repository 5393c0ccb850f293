/*
 * Posts a Kotlin block on the receiving SpeechEngineManager's main handler after a delay, and
 * returns a PendingTask that pairs the manager with the posted runnable.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DelayedTaskFunction extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object delay, Object block) {
        long delayMillis = ((Number) delay).longValue();
        Function0 task = (Function0) block;
        // Throws NullPointerException on a null block before anything is posted.
        task.getClass();
        SpeechEngineManager speechEngineManager = (SpeechEngineManager) this.receiver;
        FunctionRunnable runnable = new FunctionRunnable(task, (byte) 11);
        speechEngineManager.mainHandler.postDelayed(runnable, delayMillis);
        return new PendingTask(speechEngineManager, runnable);
    }

    public DelayedTaskFunction(int arity, Object receiver, Class owner, String name, String signature, int kind) {
        super(arity, receiver, owner, name, signature, kind);
    }
}
