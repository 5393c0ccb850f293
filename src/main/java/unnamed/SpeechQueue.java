/*
 * Circular array queue whose live items sit at head, head+1 and so on, modulo the array length,
 * for size items. addLast doubles a full array and removeFirst advances head, both wrapping
 * indexes; clear empties only the occupied slots. count is rewritten with size on every change,
 * and the iterator walks from head in insertion order.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A growable ring buffer (kotlin ArrayDeque shape): callers read {@link #elements} at
 * {@link #head} directly, and {@link #size}/{@link #count} (the same number) for its length.
 * Holds the speech queues and the player's renderer-loss timestamps.
 */
public final class SpeechQueue implements Iterable<Object> {
    public Object[] elements = new Object[8];
    public int head;
    public int size;
    public int count;

    public boolean isEmpty() {
        return this.size == 0;
    }

    public void addLast(Object element) {
        // Full array: copy the items out in queue order into one twice as large, so the wrapped
        // layout becomes a straight run starting at index 0.
        if (this.size == this.elements.length) {
            Object[] grown = new Object[this.elements.length * 2];
            for (int i = 0; i < this.size; i++) {
                // With length 8, head 6 and size 8, slots 6, 7, 0 to 5 land in 0 to 7; the next
                // add then goes to slot 8 of 16.
                grown[i] = this.elements[(this.head + i) % this.elements.length];
            }
            this.elements = grown;
            this.head = 0;
        }
        this.elements[(this.head + this.size) % this.elements.length] = element;
        // count is assigned from size here and in removeFirst and clear, so both fields stay
        // equal.
        this.count = ++this.size;
    }

    public Object removeFirst() {
        if (this.size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object first = this.elements[this.head];
        // Clearing the slot drops the queue's reference to the removed item.
        this.elements[this.head] = null;
        this.head = (this.head + 1) % this.elements.length;
        this.count = --this.size;
        return first;
    }

    public void clear() {
        // Walks only the size occupied slots from head, since the rest are already null.
        for (int i = 0; i < this.size; i++) {
            this.elements[(this.head + i) % this.elements.length] = null;
        }
        this.head = 0;
        this.count = this.size = 0;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            int index;

            @Override
            public boolean hasNext() {
                return this.index < SpeechQueue.this.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return SpeechQueue.this.elements[(SpeechQueue.this.head + this.index++) % SpeechQueue.this.elements.length];
            }
        };
    }
}
