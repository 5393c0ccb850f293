/*
 * Treats a child's TaskCancelledException as already handled by returning true, and passes every
 * other failure to cancelWith so the parent is cancelled with it.
 */
package unnamed;

public final class CancellationHandler extends AbstractExceptionHandler {
    @Override
    public final boolean onChildFailed(Throwable failure) {
        if (failure instanceof TaskCancelledException) {
            return true;
        }
        return cancelWith(failure);
    }

    public CancellationHandler(ResumeTarget resumeTarget, ExecutionContext executionContext) {
        super(resumeTarget, executionContext);
    }
}
