// Stand-in for the kotlinx.coroutines CancellableContinuation (resumeUndispatched) that the mirror DispatchTask names; compile-only, no job runs it.
package unnamed;

public interface ResumableContinuation {
    void resumeUndispatched(EventLoop eventLoop);
}
