package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A flow collector written in Java: each emitted value goes to {@link #handle}, so
 * {@code flow.collect(handler)} runs it.
 */
public interface SuspendHandler extends FlowCollector<Object> {
    Object handle(Object value, Continuation continuation);

    @Override
    default Object emit(Object value, Continuation continuation) {
        return handle(value, continuation);
    }
}
