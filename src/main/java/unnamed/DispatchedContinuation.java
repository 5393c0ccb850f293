/*
 * Wraps a continuation with a CoroutineDispatcher. resumeWith either hands itself to the
 * dispatcher or runs the continuation inline on this thread's event loop. For a dispatch, the
 * result is parked in _state, and takeState reads it back and clears it when the task runs. On the
 * inline path, thread-context elements captured at construction are installed around the resume
 * and restored afterwards. Queued unconfined events are then drained, and the loop's use count is
 * raised for the duration and lowered on every exit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchedContinuation extends ResumableBase implements Copyable, Continuation {
    public final CoroutineDispatcher dispatcher;
    public final ContinuationBase continuation;
    public Object _state;
    public final Object countOrElement;
    private volatile Object _reusableCancellableContinuation$volatile;
    /**
     * This is the field offset of _reusableCancellableContinuation$volatile, used for Unsafe
     * access to that field.
     */
    public static final long REUSABLE_CANCELLABLE_CONTINUATION_OFFSET;
    /** The continuation and dispatcher again, under the names GameLibraryUtils reads. */
    public final ContinuationBase delegate;
    public final CoroutineDispatcher owner;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, ContinuationBase continuation) {
        super(-1);
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.delegate = continuation;
        this.owner = dispatcher;
        // undefinedSymbol marks that no state is pending.
        this._state = GameLibraryUtils.undefinedSymbol;
        CoroutineContext context = this.continuation.context;
        // Calling getClass forces a NullPointerException here if the context is null.
        context.getClass();
        // Computed once, so every inline resume reuses the same thread-context elements.
        this.countOrElement = CoroutineUtils.threadContextElements(context);
    }

    @Override
    public final Copyable copy() {
        return this.continuation;
    }

    @Override
    public final CoroutineContext getContext() {
        CoroutineContext context = this.continuation.context;
        context.getClass();
        return context;
    }

    @Override
    public final Continuation getDelegate() {
        return this;
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception = ResultWrapper.exceptionOf(result);
        // A failed result is wrapped in CompletedExceptionally, so the dispatched path stores one
        // object for success or failure.
        Object convertedResult = exception == null
                ? result
                : new CompletedExceptionally(exception, false);
        ContinuationBase continuation = this.continuation;
        CoroutineContext context = continuation.context;
        context.getClass();
        CoroutineDispatcher dispatcher = this.dispatcher;
        if (GameLibraryUtils.isDispatchNeeded(dispatcher, context)) {
            // State and mode are stored before executeDispatched, because the dispatched run reads
            // them back through takeState.
            this._state = convertedResult;
            this.resumeMode = 0;
            GameLibraryUtils.executeDispatched(dispatcher, context, this);
            return;
        }
        // An already active unconfined loop queues this task instead of nesting.
        EventLoop eventLoop = EventLoopHolder.currentEventLoop();
        // 4294967296 is 1L << 32. At or above this threshold, the result is parked and the task is
        // handed to dispatchUnconfined.
        if (eventLoop.useCount >= 4294967296L) {
            this._state = convertedResult;
            this.resumeMode = 0;
            eventLoop.dispatchUnconfined(this);
            return;
        }
        // This is paired with decrementUseCount on both the normal path and the rethrow path
        // below.
        eventLoop.incrementUseCount(true);
        try {
            // The context update is undone in finally, even if the continuation throws.
            Object previousContext = CoroutineUtils.updateThreadContext(context, this.countOrElement);
            try {
                continuation.resumeWith(result);
            } finally {
                CoroutineUtils.restoreThreadContext(context, previousContext);
            }
            while (eventLoop.processUnconfinedEvent());
        } catch (Throwable e) {
            try {
                // Failures from the resume or from draining go to handleException. If that also
                // throws, the count is still lowered before the throwable propagates.
                this.handleException(e);
            } catch (Throwable throwable) {
                eventLoop.decrementUseCount();
                throw throwable;
            }
        }
        eventLoop.decrementUseCount();
    }

    @Override
    public final Object takeState() {
        Object state = this._state;
        // Resetting to undefinedSymbol means each parked state is taken only once.
        this._state = GameLibraryUtils.undefinedSymbol;
        return state;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DispatchedContinuation[");
        sb.append(this.dispatcher);
        sb.append(", ");
        sb.append(Continuations.toDebugString(this.continuation));
        sb.append("]");
        return sb.toString();
    }

    static {
        try {
            REUSABLE_CANCELLABLE_CONTINUATION_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(
                    DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked exception from reflection escape unchecked, without
     * wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
