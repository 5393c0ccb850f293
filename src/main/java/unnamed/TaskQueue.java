/*
 * Holds a lock, a pending list and a started flag. The constructor stores neither of its
 * arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskQueue {
    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList<>();
    public boolean started;

    public TaskQueue(Executor executor, TaskScheduler taskScheduler) {
    }
}
