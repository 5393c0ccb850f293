package unnamed;

/**
 * getList returns this same instance, isActive is always true and isRemoved always false. toString is the inherited
 * one.
 */
public final class ConstantNode extends LockFreeListNode implements IncompleteState {
    @Override
    public final ConstantNode getList() {
        return this;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
