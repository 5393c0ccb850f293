// Stand-in for the kotlin.text internal DelimitedRangesSequence that the mirror MatchIterator names; compile-only, no job runs it.
package unnamed;

public final class MatchFinder {
    /** Finds the next delimiter from a position: a FeatureFlag (start, length), or null. */
    public interface Finder {
        Object find(CharSequence input, int from);
    }

    public final CharSequence input;
    public final int limit;
    public final Finder finder;

    public MatchFinder(CharSequence input, int limit, Finder finder) {
        this.input = input;
        this.limit = limit;
        this.finder = finder;
    }
}
