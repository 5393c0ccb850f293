package unnamed;

/** Bytes copied and their SHA-256 as lowercase hex. */
public final class CopyResult {
    public final long bytes;
    public final String hash;

    public CopyResult(long bytes, String hash) {
        this.bytes = bytes;
        this.hash = hash;
    }
}
