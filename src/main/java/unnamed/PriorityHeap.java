/*
 * Keeps HeapNode items in an array-backed binary min-heap ordered by compareTo, with the smallest
 * at index 0. Each node records its own index and owning heap, and swap updates both indexes so
 * they stay true. The size lives in a volatile int, read and written through Unsafe at a field
 * offset found once when the class loads. A subclass that is not a TaskQueueHeap fails in add with
 * ClassCastException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;

public abstract class PriorityHeap {
    public static final long SIZE_OFFSET;

    private volatile int _size$volatile;

    public HeapNode[] heap;

    static {
        try {
            Field volatileField = PriorityHeap.class.getDeclaredField("_size$volatile");
            SIZE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(volatileField);
        } catch (Throwable thrown) {
            // rethrow throws any Throwable from the offset lookup unchanged, checked ones
            // included.
            throw rethrow(thrown);
        }
    }

    public final void add(HeapNode item) {
        item.setHeap((TaskQueueHeap) this);

        HeapNode[] a = this.heap;
        // The array starts with 4 slots and doubles when full; for example, size 4 in a 4-slot
        // array grows to 8 slots.
        if (a == null) {
            a = new HeapNode[4];
            this.heap = a;
        } else if (size() >= a.length) {
            a = Arrays.copyOf(a, size() * 2);
            this.heap = a;
        }

        // The node goes into the first free slot, then rises while it is smaller than its parent.
        int i = size();
        UnsafeAccess.UNSAFE.putIntVolatile(this, SIZE_OFFSET, i + 1);
        a[i] = item;
        item.index = i;
        siftUp(i);
    }

    public final int size() {
        return UnsafeAccess.UNSAFE.getIntVolatile(this, SIZE_OFFSET);
    }

    /**
     * Requires i to be below the current size. The last node moves into slot i; it rises if it is
     * smaller than its parent and otherwise sinks. The removed node is then detached, its index
     * set to -1, and its old slot cleared. For example, with size 5, removeAt(1) makes size 4,
     * swaps slots 1 and 4, then compares slot 1 with slot 0 or with its only child, slot 3.
     */
    public final HeapNode removeAt(int i) {
        HeapNode[] heap = this.heap;
        int size = size() - 1;
        UnsafeAccess.UNSAFE.putIntVolatile(this, SIZE_OFFSET, size);
        if (i < size()) {
            swap(i, size());
            int parent = (i - 1) / 2;
            boolean movedUp = false;
            if (i > 0) {
                HeapNode moved = heap[i];
                HeapNode parentNode = heap[parent];
                if (moved.compareTo(parentNode) < 0) {
                    swap(i, parent);
                    siftUp(parent);
                    movedUp = true;
                }
            }
            // Sift down only when the moved node did not rise towards the root.
            if (!movedUp) {
                while (true) {
                    int leftIndex = (i * 2) + 1;
                    if (leftIndex >= size()) {
                        break;
                    }
                    int n = leftIndex + 1;
                    if (n < size()) {
                        HeapNode right = heap[n];
                        HeapNode left = heap[leftIndex];
                        // Ties between the two children go to the left one.
                        if (right.compareTo(left) >= 0) {
                            n = leftIndex;
                        }
                    } else {
                        n = leftIndex;
                    }
                    HeapNode node = heap[i];
                    HeapNode child = heap[n];
                    if (node.compareTo(child) <= 0) {
                        break;
                    }
                    swap(i, n);
                    i = n;
                }
            }
        }
        // After the swaps, the removed node sits at the old last index, which equals the new size.
        HeapNode removed = heap[size()];
        removed.setHeap(null);
        removed.index = -1;
        heap[size()] = null;
        return removed;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            HeapNode[] heap = this.heap;
            int parent = (i - 1) / 2;
            HeapNode parentNode = heap[parent];
            HeapNode node = heap[i];
            if (parentNode.compareTo(node) <= 0) {
                break;
            }
            swap(i, parent);
            i = parent;
        }
    }

    public final void swap(int i, int j) {
        HeapNode[] heap = this.heap;
        HeapNode second = heap[j];
        HeapNode first = heap[i];
        heap[i] = second;
        heap[j] = first;
        second.index = i;
        first.index = j;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
