package unnamed;

/** Base of a job-state list node (kotlinx LockFreeLinkedListNode); only lets ConstantNode compile. */
public abstract class LockFreeListNode {
    public abstract LockFreeListNode getList();

    public abstract boolean isActive();

    public abstract boolean isRemoved();
}
