// Stand-in for the kotlinx.coroutines internal EventLoopImplBase.DelayedTask that the mirror DispatchTask names; compile-only, no job runs it.
package unnamed;

public abstract class ScheduledTask implements Runnable {
    public long time;
    public int heapIndex;

    @Override
    public String toString() {
        return "Delayed[nanos=" + time + "]";
    }
}
