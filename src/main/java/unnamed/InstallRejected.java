package unnamed;

/** The same content is already installed as the active revision: nothing changes. */
public final class InstallRejected implements InstallResult {
    public final String contentId;

    public InstallRejected(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String toString() {
        return "Unchanged(" + contentId + ")";
    }
}
