package unnamed;

import java.util.regex.Pattern;

/** A compiled pattern; {@link #pattern} is a java.util.regex.Pattern. */
public final class CompiledRegex {
    public final Object pattern;

    public CompiledRegex(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
