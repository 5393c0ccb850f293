/*
 * Splits a MatchFinder's input into the index ranges between matches and yields them lazily.
 * advance computes one range and sets state; hasNext and next call it only while state is unknown,
 * and next resets state so the following call computes the next range. Each match closes the range
 * just before it and moves searchStart past it. The last range runs from searchStart to the end of
 * the input, after which searchPosition turns negative and the iterator reports done.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.ranges.RangesKt;

/** Iterates the ranges of the input between the matches of a MatchFinder, honouring its limit. */
public final class MatchIterator implements Iterator, IteratorMarker {
    public IntRangeValues current;
    public int matchCount = 0;
    public final MatchFinder matcher;
    public int state = -1; // -1 unknown, 0 done, 1 ready
    public int searchStart;
    public int searchPosition;

    public MatchIterator(MatchFinder matcher) {
        this.matcher = matcher;
        // coerceIn(0, 0, length) yields 0 for any input, so the search starts at the beginning.
        this.searchPosition = this.searchStart =
            RangesKt.coerceIn(0, 0, matcher.input.length());
    }

    public final void advance() {
        CharSequence input = matcher.input;
        if (searchPosition < 0) {
            state = 0;
            current = null;
            return;
        }
        int limit = matcher.limit;
        // With a positive limit, the range emitted once the count reaches the limit covers the
        // whole rest of the input. Example: with limit 2, the first call counts 1 and searches,
        // and the second call counts 2 and emits the remainder.
        if (limit > 0 && ++matchCount >= limit
                || searchPosition > input.length()) {
            current = new IntRangeValues(searchStart, input.length() - 1, 1);
            searchPosition = -1;
        } else {
            FeatureFlag match = (FeatureFlag) matcher.finder.find(input, searchPosition);
            if (match == null) {
                current = new IntRangeValues(searchStart, input.length() - 1, 1);
                searchPosition = -1;
            } else {
                int matchStartIndex = ((Number) match.first).intValue();
                int matchLength = ((Number) match.second).intValue();
                // A start of Integer.MIN_VALUE would make matchStartIndex - 1 overflow, so the
                // empty range is used instead.
                if (matchStartIndex <= Integer.MIN_VALUE) {
                    current = IntRangeValues.EMPTY;
                } else {
                    current = new IntRangeValues(searchStart, matchStartIndex - 1, 1);
                }
                // The next range starts just after the match; for example, a match at index 3 of
                // length 2 gives searchStart 5.
                searchStart = matchStartIndex + matchLength;
                // an empty match advances by one to avoid matching the same position again
                searchPosition = searchStart + (matchLength == 0 ? 1 : 0);
            }
        }
        state = 1;
    }

    @Override
    public boolean hasNext() {
        if (state == -1) {
            advance();
        }
        return state == 1;
    }

    @Override
    public Object next() {
        if (state == -1) {
            advance();
        }
        if (state == 0) {
            throw new NoSuchElementException();
        }
        // Handing out the range clears it and puts state back to unknown, so the next hasNext or
        // next call advances again.
        IntRangeValues range = current;
        current = null;
        state = -1;
        return range;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
