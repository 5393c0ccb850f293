package unnamed;

import kotlin.text.Regex;

/** The one byte range a Range header may name after "bytes=": "start-end", "start-" or "-suffix". */
public abstract class ByteRanges {
    public static final Regex rangeRegex = new Regex("^(\\d*)-(\\d*)$");
}
