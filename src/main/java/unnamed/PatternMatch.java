package unnamed;

import java.util.regex.Matcher;

/**
 * Pairs a matcher with the text it ran on. The constructor leaves groupValues null.
 */
public final class PatternMatch {

    public MatchGroupList groupValues;

    public final Matcher matcher;

    public final String text;

    public PatternMatch(Matcher matcher, String text) {
        this.matcher = matcher;
        this.text = text;
    }
}
