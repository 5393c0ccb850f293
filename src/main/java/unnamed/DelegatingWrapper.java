/*
 * Stack frame that forwards each accepted result to the wrapped delegate and reports the caller
 * supplied at construction.
 */
package unnamed;

public final class DelegatingWrapper implements StackFrame, Copyable {
    public final ContinuationBase delegate;
    public final StackFrameCaller callback;

    public DelegatingWrapper(ContinuationBase delegate, StackFrameCaller callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public final Copyable copy() {
        // Returns the delegate object itself, not a new instance.
        return this.delegate;
    }

    @Override
    public final StackFrameCaller getCallback() {
        return this.callback;
    }

    @Override
    public final void accept(Object result) {
        this.delegate.accept(result);
    }
}
