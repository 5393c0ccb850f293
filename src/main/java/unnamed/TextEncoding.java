package unnamed;

import java.nio.charset.Charset;

/** Charset used for the app's JSON files. */
public final class TextEncoding {
    public static final Charset utf8 = TextCharsets.UTF_8;

    private TextEncoding() {}
}
