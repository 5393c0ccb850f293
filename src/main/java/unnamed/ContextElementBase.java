package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context key (kotlin CoroutineContext.Key) that ContextElement refines. */
public interface ContextElementBase extends CoroutineContext.Key {
}
