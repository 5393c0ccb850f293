package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument function whose implementations override {@link #h}. */
public interface mi extends Function1<Object, Object> {
    Object h(Object p);

    @Override
    default Object invoke(Object p) {
        return h(p);
    }
}
