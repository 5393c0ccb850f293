package unnamed;

public final class MatchGroupList extends AbstractFixedList {
    public final PatternMatch matchResult;

    public MatchGroupList(PatternMatch patternMatch) {
        super(0);
        this.matchResult = patternMatch;
    }

    @Override
    public final int getSize() {
        // Group 0 is the whole match, so a pattern with two capturing groups gives size 3.
        return this.matchResult.matcher.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        // Elements are always Strings, so other types return false or -1 without scanning.
        if (obj instanceof String) {
            return super.contains((String) obj);
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        String group = this.matchResult.matcher.group(i);
        // A group that took part in no match yields null from Matcher; it is reported as an empty
        // string.
        return group != null ? group : "";
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof String) {
            return super.indexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof String) {
            return super.lastIndexOf((String) obj);
        }
        return -1;
    }
}
