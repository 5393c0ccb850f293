/*
 * Steps from first toward last by step, holding the next value and a flag for whether one remains.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterator of an IntRangeValues; its fields are public because GameLibraryUtils steps it by hand. */
public final class IntRangeIterator implements Iterator<Integer> {
    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // Empty when first lies past last in the step's direction; next is then set to last, so
        // next() throws.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        int value = next;
        // Reaching last clears hasNext instead of adding step again: 1..3 step 1 returns 1, 2, 3
        // and then stops.
        if (value == last) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
