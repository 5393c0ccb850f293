package unnamed;

/** A game file to serve: its manifest path and record, HEAD or GET, and the range asked for. */
public final class ResourceResult {
    public final String path;
    public final FileRecord record;
    public final boolean isHead;
    public final ByteRange range;

    public ResourceResult(String path, FileRecord record, boolean isHead, ByteRange range) {
        this.path = path;
        this.record = record;
        this.isHead = isHead;
        this.range = range;
    }
}
