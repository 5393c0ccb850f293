package unnamed;

/**
 * Every throwable passed to n goes to handler.h, and m always returns false.
 */
public final class ErrorForwarder extends hl {
    public final mi handler;

    public ErrorForwarder(mi function1) {
        this.handler = function1;
    }

    @Override
    public final void n(Throwable th) {
        this.handler.h(th);
    }

    @Override
    public final boolean m() {
        return false;
    }
}
