package unnamed;

import java.util.regex.Pattern;

/** A compiled regular expression; callers match with {@code ((Pattern) tag.pattern).matcher(s)}. */
public final class ErrorTag {
    public final Object pattern;

    public ErrorTag(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
