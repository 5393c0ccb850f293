package unnamed;

public final class CancellationHandler extends AbstractExceptionHandler {
    @Override // unnamed.AbstractExceptionHandler
    public final boolean onChildFailed(Throwable th) {
        // A child's cancellation counts as handled and does not cancel this handler. Any other
        // throwable goes to cancelWith.
        if (th instanceof TaskCancelledException) {
            return true;
        }
        return cancelWith(th);
    }

    public CancellationHandler(ResumeTarget resumeTarget, ExecutionContext executionContext) {
        super(resumeTarget, executionContext);
    }
}
