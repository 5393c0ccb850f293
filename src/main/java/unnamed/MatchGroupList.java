/*
 * Exposes the groups of a regex match as a read-only list of strings, read live from the match's
 * matcher.
 */
package unnamed;

public final class MatchGroupList extends AbstractFixedList {
    public final PatternMatch matchResult;

    public MatchGroupList(PatternMatch patternMatch) {
        super(0);
        this.matchResult = patternMatch;
    }

    @Override
    public final int getSize() {
        // Group 0 is the whole match. A pattern like (a)(b) has groupCount 2, so the size is 3.
        return this.matchResult.matcher.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object element) {
        // Elements that are not Strings return false, or -1 in the index searches, without calling
        // the base class.
        if (element instanceof String) {
            return super.contains((String) element);
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        String group = this.matchResult.matcher.group(index);
        // A group that took no part in the match yields null, which is reported as an empty
        // string.
        return group != null ? group : "";
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof String) {
            return super.indexOf((String) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof String) {
            return super.lastIndexOf((String) element);
        }
        return -1;
    }
}
