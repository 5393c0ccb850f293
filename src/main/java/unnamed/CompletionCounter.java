package unnamed;

/** Notifies the batch callback on the first start and once every item has completed. */
public final class CompletionCounter extends ReflectionUtil {

    public final BatchTask owner;
    public boolean started = false;          // onBatchStarted fired this batch
    public int completedCount = 0;

    public CompletionCounter(BatchTask task) {
        owner = task;
    }

    @Override
    public void onItemCompleted() {
        // Fires when the count reaches items.size(). With zero items the count never matches.
        if (++completedCount == owner.items.size()) {
            var cb = owner.callback;
            if (cb != null) {
                cb.onAllCompleted();
            }
            // reset for the next batch
            completedCount = 0;
            started = false;
            // Resets the counters and marks the owner not running, ready for the next batch.
            owner.running = false;
        }
    }

    @Override
    public void onStarted() {
        // onBatchStarted fires once per batch until the completion reset.
        if (!started) {
            started = true;
            var cb = owner.callback;
            if (cb != null) {
                cb.onBatchStarted();
            }
        }
    }
}
