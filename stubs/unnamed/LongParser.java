// Stand-in for the kotlin.text toLongOrNull that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class LongParser {
    public static Long toLongOrNull(String value) {
        return kotlin.text.StringsKt.toLongOrNull(value);
    }
}
