/*
 * Pairs a context key with an element and unwraps one level, so a ContextElement passed as the
 * element is never stored as a delegate. A null element fails at the getClass call.
 */
package unnamed;

public final class ContextElement implements ContextElementBase {
    public final ContextKey context;
    public final ContextElementBase delegate;

    public ContextElement(ContextElementBase contextElementBase, ContextKey contextKey) {
        contextElementBase.getClass();
        this.context = contextKey;
        this.delegate = contextElementBase instanceof ContextElement ? ((ContextElement) contextElementBase).delegate : contextElementBase;
    }
}
