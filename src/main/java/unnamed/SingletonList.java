package unnamed;

import java.util.Collections;
import java.util.List;

/** One-element lists (kotlin listOf(element)). */
public final class SingletonList {
    private SingletonList() {
    }

    public static List of(Object element) {
        return Collections.singletonList(element);
    }

    // Called only by the kotlinx mirrors GameLibraryUtils and SuspendingContinuation, which no job runs.
    public static Object startCoroutine(Object receiver, Object completion, SuspendFunction2 block) {
        throw new UnsupportedOperationException("compile-only mirror");
    }

    public static Object suspendFlow(Object collector, Object flow, boolean started, kotlin.coroutines.Continuation continuation) {
        throw new UnsupportedOperationException("compile-only mirror");
    }
}
