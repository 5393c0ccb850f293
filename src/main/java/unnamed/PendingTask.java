package unnamed;

/** A runnable posted on the manager's main handler, kept so it can be removed. */
public final class PendingTask {
    public final SpeechEngineManager manager;
    public final Runnable task;

    public PendingTask(SpeechEngineManager manager, Runnable task) {
        this.manager = manager;
        this.task = task;
    }
}
