/*
 * Immutable range; iterator() builds a fresh IntRangeIterator on each call, so the range can be
 * walked any number of times.
 */
package unnamed;

import java.util.Iterator;

/** The ints from first to last (inclusive) by step, as kotlin's IntProgression; callers use step 1. */
public final class IntRangeValues implements Iterable<Integer> {
    /**
     * 1..0 with step 1 is empty, since first > last with a positive step.
     */
    public static final IntRangeValues EMPTY = new IntRangeValues(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntRangeValues(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }

    @Override
    public String toString() {
        // Gives "1..3" for step 1, and "10..0 step -2" for other steps.
        return first + ".." + last + (step == 1 ? "" : " step " + step);
    }
}
