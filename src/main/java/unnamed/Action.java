package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A function of no arguments. Implementations override either {@link #invoke} or
 * {@link #execute}; each defaults to the other.
 */
public interface Action extends Function0 {
    @Override
    default Object invoke() {
        return execute();
    }

    default Object execute() {
        return invoke();
    }
}
