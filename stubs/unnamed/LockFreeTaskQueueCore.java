// Stand-in for the kotlinx.coroutines internal LockFreeTaskQueueCore that the mirror LockFreeTaskQueue names; compile-only, no job runs it.
package unnamed;

public final class LockFreeTaskQueueCore {
    public static final long STATE_OFFSET;
    public static final ResumeSymbol REMOVE_FROZEN = new ResumeSymbol("REMOVE_FROZEN", (byte) 1);
    private volatile long _state;

    static {
        try {
            STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(LockFreeTaskQueueCore.class.getDeclaredField("_state"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public LockFreeTaskQueueCore(int capacity, boolean singleConsumer) {
    }

    /**
     * Every queue operation throws here, while the kotlinx class really adds, removes, closes and
     * moves to a larger core.
     */
    public int addLast(Runnable task) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }

    public Object removeFirstOrNull() {
        throw new UnsupportedOperationException("compile-only stand-in");
    }

    public boolean close() {
        throw new UnsupportedOperationException("compile-only stand-in");
    }

    public LockFreeTaskQueueCore next() {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
