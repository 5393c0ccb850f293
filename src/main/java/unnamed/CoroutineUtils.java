package unnamed;

import android.app.Activity;

import java.util.WeakHashMap;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Static helpers for the Java code, and the base of a load callback: {@code kind} is kept,
 * {@link #fail} reports to {@link #onError}, a loaded repository goes to {@link #onResult}.
 */
public abstract class CoroutineUtils {
    /** One main-thread scope per activity, until {@link #cancelScope} runs in onDestroy. */
    private static final WeakHashMap<Activity, CoroutineScope> scopes = new WeakHashMap<>();

    public final int kind;

    public CoroutineUtils(int kind) {
        this.kind = kind;
    }

    public abstract void onError(Throwable e);

    public abstract void onResult(AppStateHolder repository);

    public void fail(Throwable e) {
        onError(e);
    }

    /** The activity's scope (SupervisorJob + Dispatchers.Main), created on first use. */
    public static CoroutineScope scopeOf(Activity activity) {
        synchronized (scopes) {
            CoroutineScope scope = scopes.get(activity);
            if (scope == null) {
                scope = CoroutineScopeKt.MainScope();
                scopes.put(activity, scope);
            }
            return scope;
        }
    }

    /** Cancels the activity's scope and every job launched in it; called from onDestroy. */
    public static void cancelScope(Activity activity) {
        CoroutineScope scope;
        synchronized (scopes) {
            scope = scopes.remove(activity);
        }
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, null);
        }
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }

    /** Rethrows the exception of a failed kotlin.Result value; any other value passes. */
    public static void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw sneaky(((Result.Failure) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }

    // Helpers the kotlinx mirrors (GameLibraryUtils' coroutine half, DispatchedContinuation,
    // SuspendingCollector) call; no job runs those mirrors, they only compile.

    /** What updateContext returns when the context has no thread-context elements. */
    public static final Object UNDEFINED = ThreadContextKt.NO_THREAD_ELEMENTS;

    public static Object threadContextElements(CoroutineContext context) {
        return ThreadContextKt.threadContextElements(context);
    }

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static Object updateContext(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }

    /** No undispatched completion is tracked here, so the caller always restores the context. */
    public static ScopeHandle saveThreadContext(ContinuationBase continuation, CoroutineContext context, Object oldValue) {
        return null;
    }

    public static CoroutineContext newCoroutineContext(CoroutineContext context, CoroutineContext added, boolean isNewCoroutine) {
        return CoroutineContextKt.newCoroutineContext(context, added);
    }

    /** Drops the stack frames up to and including the last one of the named class. */
    public static void recoverStackTrace(Throwable exception, String className) {
        StackTraceElement[] trace = exception.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) last = i;
        }
        exception.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
    }

    public static Object runInContext(CoroutineContext context, Object value, Object countOrElement, Object block, Continuation continuation) {
        throw new UnsupportedOperationException("compile-only mirror");
    }
}
