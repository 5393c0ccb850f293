package unnamed;

import java.util.Objects;

/** A problem with one folder of the games source, kept in catalog.json "issues". */
public final class ErrorEntry {
    public final String folderName;
    public final String logicalKey;
    public final String code;
    public final String detail;
    public final long at;
    public final int attempts;
    public final long nextRetryAt;
    public final String signature;
    // Other names callers use for the same fields
    public final String path;
    public final String source;
    public final String key;
    public final String reason;
    public final String message;

    public ErrorEntry(String folderName, String logicalKey, String code, String detail, long at, int attempts, long nextRetryAt, String signature) {
        this.folderName = folderName;
        this.logicalKey = logicalKey;
        this.code = code;
        this.detail = detail;
        this.at = at;
        this.attempts = attempts;
        this.nextRetryAt = nextRetryAt;
        this.signature = signature;
        this.path = folderName;
        this.source = folderName;
        this.key = folderName;
        this.reason = code;
        this.message = detail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorEntry)) return false;
        ErrorEntry e = (ErrorEntry) o;
        return at == e.at && attempts == e.attempts && nextRetryAt == e.nextRetryAt && folderName.equals(e.folderName)
                && Objects.equals(logicalKey, e.logicalKey) && code.equals(e.code) && detail.equals(e.detail)
                && Objects.equals(signature, e.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(folderName, logicalKey, code, detail, at, attempts, nextRetryAt, signature);
    }

    @Override
    public String toString() {
        return "ErrorEntry(" + folderName + ", " + code + ", " + detail + ", attempts=" + attempts + ")";
    }
}
