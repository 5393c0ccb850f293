package unnamed;

/** The game was not imported; code and detail go into the issue and the event log. */
public final class InstallFailure implements InstallResult {
    public final String code;
    public final String detail;
    public final boolean retryable;

    public InstallFailure(String code, String detail, boolean retryable) {
        this.code = code;
        this.detail = detail;
        this.retryable = retryable;
    }

    @Override
    public String toString() {
        return "Failed(" + code + ": " + detail + ")";
    }
}
