package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;

/**
 * A cancellable unit of work that can be started, cancelled, waited on and given children.
 */
public interface Job extends CoroutineContext.Element {

    /** Whether the job has started and is neither completed nor cancelled. */
    public boolean isActive();

    /** Starts the job; returns whether this call started it. */
    public boolean start();

    /** Cancels the job with the given cause. */
    public void cancel(CancellationException cause);

    /** Attaches the given child to this job. */
    public ChildHandle attachChild(ChildJob child);

    /** Registers a handler that runs when the job completes or, if requested, when it is cancelled. */
    public DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler);

    public CancellationException getCancellationException();

    public Object awaitCompletion(Resumable continuation);
}
