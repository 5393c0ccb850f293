/*
 * Given a PatternMatch, finds the following match of the same pattern in the same text. It returns
 * a new PatternMatch, or null once no match remains; NEXT_MATCH is the shared one-argument
 * instance.
 */
package unnamed;

import java.util.regex.Matcher;

public final class MatchNextFunction extends FunctionReference implements ContextKey {
    public static final MatchNextFunction NEXT_MATCH = new MatchNextFunction(1, PatternMatch.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    public MatchNextFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object previous) {
        PatternMatch match = (PatternMatch) previous;
        String text = match.text;
        Matcher matcher = match.matcher;
        // Step past an empty match so the search always advances
        int index = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        // Example: an empty match at the end of a 3-character text gives index 4, so null is
        // returned before find(4) could throw for a start past the end.
        if (index > text.length()) {
            return null;
        }
        // A fresh Matcher is used so that searching does not disturb the state of the previous
        // PatternMatch's matcher.
        Matcher newMatcher = matcher.pattern().matcher(text);
        if (!newMatcher.find(index)) {
            return null;
        }
        return new PatternMatch(newMatcher, text);
    }
}
