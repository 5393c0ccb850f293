package unnamed;

/** Base of a job-state list node (kotlinx LockFreeLinkedListNode); only lets ConstantNode compile. */
public abstract class kn {
    public abstract kn d();

    public abstract boolean a();

    public abstract boolean k();
}
