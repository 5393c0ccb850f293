// Stand-in for the kotlinx.coroutines internal DelayedTaskQueue that the mirror PriorityHeap names; compile-only, no job runs it.
package unnamed;

public final class TaskQueueHeap extends PriorityHeap {
}
