package unnamed;

/** The one byte range a Range header may name after "bytes=": "start-end", "start-" or "-suffix". */
public abstract class ByteRanges {
    public static final CompiledRegex rangeRegex = new CompiledRegex("^(\\d*)-(\\d*)$");
}
