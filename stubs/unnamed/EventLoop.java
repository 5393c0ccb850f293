// Stand-in for the kotlinx.coroutines internal EventLoop that the mirrors GameLibraryUtils, DispatchedContinuation and DispatchTask name; compile-only, no job runs it.
package unnamed;

import java.util.ArrayDeque;

public final class EventLoop {
    /** Unconfined nesting counts in units of 1 << 32. */
    public long useCount;
    private final ArrayDeque<Runnable> unconfined = new ArrayDeque<>();

    public void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 1L << 32 : 1L;
    }

    public void decrementUseCount() {
        useCount -= 1L << 32;
    }

    public void dispatchUnconfined(Runnable task) {
        unconfined.addLast(task);
    }

    public void scheduleResume(Runnable task) {
        dispatchUnconfined(task);
    }

    public boolean processUnconfinedEvent() {
        Runnable task = unconfined.pollFirst();
        if (task == null) return false;
        task.run();
        return true;
    }

    public boolean processUnconfined() {
        return processUnconfinedEvent();
    }
}
