package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function as the app's Java code writes it. Implementations override either
 * {@link #apply} or {@link #invoke}; each defaults to the other, so callers may use either name.
 */
public interface ContextKey extends Function1 {
    default Object apply(Object value) {
        return invoke(value);
    }

    @Override
    default Object invoke(Object value) {
        return apply(value);
    }
}
