package unnamed;

/**
 * d returns this same instance, a is always true and k always false. toString is the inherited
 * one.
 */
public final class ConstantNode extends kn implements nk {
    @Override
    public final ConstantNode d() {
        return this;
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final boolean k() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
