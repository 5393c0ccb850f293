// Stand-in for the kotlinx.coroutines internal JobSupport that the mirror LeafNode names; compile-only, no job runs it.
package unnamed;

public class JobBase {
    public static final long PARENT_HANDLE_OFFSET;
    private volatile Object _parentHandle;

    static {
        try {
            PARENT_HANDLE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(JobBase.class.getDeclaredField("_parentHandle"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public JobBase(boolean active) {
    }

    public void initParent(JobBase parent) {
    }

    public boolean isLeaf() {
        return false;
    }

    public boolean isSentinel() {
        return false;
    }
}
