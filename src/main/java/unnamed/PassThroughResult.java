package unnamed;

/** A request the WebView may load itself (an accepted data: URI). */
public final class PassThroughResult {
    public static final PassThroughResult INSTANCE = new PassThroughResult();

    private PassThroughResult() {
    }
}
