/*
 * A scheduled task that, when run, resumes its continuation directly on its event loop instead of
 * dispatching it again. The time and heap index start at the values set in the constructor.
 */
package unnamed;

public final class DispatchTask extends ScheduledTask {
    public final EventLoop eventLoop;
    public final ResumableContinuation deferred;

    public DispatchTask(EventLoop eventLoop, long time, ResumableContinuation block) {
        this.eventLoop = eventLoop;
        this.time = time;
        // The task begins with a heap index of -1.
        this.heapIndex = -1;
        this.deferred = block;
    }

    @Override
    public final void run() {
        this.deferred.resumeUndispatched(this.eventLoop);
    }

    @Override
    public final String toString() {
        StringBuilder taskDetails = new StringBuilder(super.toString());
        taskDetails.append(this.deferred);
        return taskDetails.toString();
    }
}
