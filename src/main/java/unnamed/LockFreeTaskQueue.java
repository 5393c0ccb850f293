/*
 * A lock-free task queue that delegates to a current LockFreeTaskQueueCore, held in a volatile
 * field read and swapped through Unsafe. Each operation tries the current core. When the core
 * reports it can no longer serve the call, the field is advanced to cur.next() with a
 * compare-and-swap and the operation retries on the new core. The first core is created with
 * capacity 8.
 */
package unnamed;

import sun.misc.Unsafe;

public class LockFreeTaskQueue {
    /**
     * This is the offset of _cur$volatile, used by every getObjectVolatile and
     * compareAndSwapObject call below.
     */
    public static final long CUR_OFFSET;
    private volatile Object _cur$volatile = new LockFreeTaskQueueCore(8, false);

    static {
        try {
            CUR_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final boolean addLast(Runnable runnable) {
        while (true) {
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            long offset = LockFreeTaskQueue.CUR_OFFSET;
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) unsafe.getObjectVolatile(this, offset);
            int result = cur.addLast(runnable);
            // The core's codes: 0 means added. 1 means switch to the next core and retry. 2 means
            // refuse and return false. Any other code retries on the same field.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result != 2) {
                    continue;
                }
                return false;
            }
            LockFreeTaskQueueCore next = cur.next();
            Unsafe casUnsafe;
            // The CAS is retried only while the field still holds cur. Once another thread has
            // advanced it, the outer loop just rereads.
            do {
                casUnsafe = UnsafeAccess.UNSAFE;
            } while (!casUnsafe.compareAndSwapObject(this, LockFreeTaskQueue.CUR_OFFSET, cur, next)
                    && casUnsafe.getObjectVolatile(this, offset) == cur);
        }
    }

    public final void close() {
        while (true) {
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            long offset = LockFreeTaskQueue.CUR_OFFSET;
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) unsafe.getObjectVolatile(this, offset);
            // When close on the core reports failure, the queue moves on to the next core and
            // closes that one instead.
            if (cur.close()) {
                return;
            }
            LockFreeTaskQueueCore next = cur.next();
            while (!UnsafeAccess.UNSAFE.compareAndSwapObject(this, LockFreeTaskQueue.CUR_OFFSET, cur, next)
                    && UnsafeAccess.UNSAFE.getObjectVolatile(this, offset) == cur) {}
        }
    }

    public final int getSize() {
        LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) UnsafeAccess.UNSAFE.getObjectVolatile(this, CUR_OFFSET);
        cur.getClass();
        // The head sits in bits 0–29 and the tail in bits 30–59, and the 30-bit mask keeps the
        // difference right across wraparound. For example, head 5 and tail 12 give 7, while head
        // 0x3ffffffe and a wrapped tail of 3 give (3 − 0x3ffffffe) & 0x3fffffff = 5.
        long state = UnsafeAccess.UNSAFE.getLongVolatile(cur, LockFreeTaskQueueCore.STATE_OFFSET);
        // Tail minus head, both packed into the state word.
        return 0x3fffffff & (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state);
    }

    public final Object removeFirstOrNull() {
        while (true) { // lock-free loop on cur
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            long offset = LockFreeTaskQueue.CUR_OFFSET;
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) unsafe.getObjectVolatile(this, offset);
            Object result = cur.removeFirstOrNull();
            // Only REMOVE_FROZEN triggers a core switch. Any other value, including null for an
            // empty queue, is returned as is.
            if (result != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return result;
            }
            LockFreeTaskQueueCore next = cur.next();
            while (!UnsafeAccess.UNSAFE.compareAndSwapObject(this, LockFreeTaskQueue.CUR_OFFSET, cur, next)
                    && UnsafeAccess.UNSAFE.getObjectVolatile(this, offset) == cur) {}
        }
    }

    /**
     * Lets a reflection failure propagate unchanged from the static initializer.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
