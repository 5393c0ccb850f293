/*
 * Supplies one shared coroutine context with no elements, so any lookup finds nothing, any removal
 * leaves it unchanged and combining with it returns the other side untouched.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The empty {@link CoroutineContext}: folds to the initial value, holds no elements,
 * and plus simply yields the operand.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        // A null key is rejected before the lookup, even though no element could ever match it.
        if (key == null) { throw new NullPointerException("key"); }
        return null;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        if (key == null) { throw new NullPointerException("key"); }
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        if (context == null) { throw new NullPointerException("context"); }
        return context;
    }

    @Override
    public final int hashCode() {
        // Every instance hashes to 0; equals is not overridden, so equality is identity, and
        // sharing INSTANCE keeps hash and equality consistent.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
