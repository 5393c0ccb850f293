/*
 * Immutable byte range with an inclusive end, compared and hashed by its two bounds.
 */
package unnamed;

public final class PartialRange implements ByteRange {
    public final long start;
    /**
     * Inclusive, so a start of 0 and an end of 99 cover 100 bytes.
     */
    public final long endInclusive;

    public PartialRange(long start, long endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PartialRange)) {
            return false;
        }

        var range = (PartialRange) other;
        if (start == range.start) {
            return endInclusive == range.endInclusive;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // For a start of 0 and an end of 99, this yields 0 * 31 + 99 = 99.
        int result = Long.hashCode(start) * 31;
        return result + Long.hashCode(endInclusive);
    }

    @Override
    public final String toString() {
        return "Partial(start=" + start + ", endInclusive=" + endInclusive + ")";
    }
}
