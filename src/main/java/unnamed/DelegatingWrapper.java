package unnamed;

public final class DelegatingWrapper implements cb, Copyable {
    public final ContinuationBase delegate;
    public final ib callback;

    public DelegatingWrapper(ContinuationBase delegate, ib callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public final Copyable copy() {
        return this.delegate;
    }

    @Override
    public final ib getCallback() {
        return this.callback;
    }

    @Override
    public final void accept(Object result) {
        this.delegate.accept(result);
    }
}
