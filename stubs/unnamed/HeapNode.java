// Stand-in for the kotlinx.coroutines internal ThreadSafeHeapNode that the mirror PriorityHeap names; compile-only, no job runs it.
package unnamed;

public abstract class HeapNode implements Comparable<HeapNode> {
    public int index;

    public abstract void setHeap(TaskQueueHeap heap);
}
