// Stand-in for the kotlinx.coroutines internal UnsafeAccess that the mirrors DispatchedContinuation, LeafNode, LockFreeTaskQueue, PriorityHeap and GameLibraryUtils name; compile-only, no job runs it.
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeAccess {
    public static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
