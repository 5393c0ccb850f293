package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function as the app's Java code writes it. Implementations override either
 * {@link #apply} or {@link #invoke}; each defaults to the other.
 */
public interface BinaryFunction extends Function2<Object, Object, Object> {
    default Object apply(Object first, Object second) {
        return invoke(first, second);
    }

    @Override
    default Object invoke(Object first, Object second) {
        return apply(first, second);
    }
}
