package unnamed;

import java.util.Locale;

/** Language tag helpers of the speech code. */
public final class LocaleUtil {
    public static final Locale DEFAULT = Locale.getDefault();

    /** Trimmed, '_' to '-', lower case: "vi_VN " gives "vi-vn". */
    public static String normalizeLanguage(String tag) {
        return tag.trim().replace('_', '-').toLowerCase(Locale.ROOT);
    }
}
