package unnamed;

/** Same as StringUtils.truncate, under the name BindingLambda.kt uses. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String truncate(int n, String s) {
        return StringUtils.truncate(n, s);
    }
}
