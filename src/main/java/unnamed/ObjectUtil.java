package unnamed;

import java.util.Objects;

/** Equality and lateinit checks. */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Throws for a lateinit property read before it was set. */
    public static void throwUninitialized(String name) {
        CoroutineUtils.uninitialized(name);
    }

    public static void fail(String name) {
        CoroutineUtils.uninitialized(name);
    }

    public static Object contextElements(kotlin.coroutines.CoroutineContext context) {
        return CoroutineUtils.threadContextElements(context);
    }
}
