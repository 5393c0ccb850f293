package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charset used for the app's JSON files. */
public final class TextEncoding {
    public static final Charset utf8 = StandardCharsets.UTF_8;

    private TextEncoding() {}
}
