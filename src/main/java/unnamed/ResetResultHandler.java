package unnamed;

/**
 * Two roles. For origin cleanup (4-argument constructor with the WebView): the one outcome of a
 * reset page, from the page's answer, a renderer crash or the 10 s timeout, whichever comes first.
 * The page answers "0" (as a JSON string) once storage is cleared; then the host leaves the catalog
 * through RecoveryCoroutine. Any other outcome is logged and the host stays for a later try.
 * For the game player's speech channel (GamePlayer): the tag, engine, audible check and manager
 * the channel's reader is built from.
 */
public final class ResetResultHandler {
    public final BooleanFlag finished;
    public final NoActionWebView webView;
    public final HostResetChecker checker;
    public final String host;

    public final String tag;
    public final TtsManager tts;
    public final Object audibleCheck;
    public final SpeechEngineManager manager;

    public ResetResultHandler(BooleanFlag finished, NoActionWebView webView, HostResetChecker checker, String host) {
        this.finished = finished;
        this.webView = webView;
        this.checker = checker;
        this.host = host;
        this.tag = null;
        this.tts = null;
        this.audibleCheck = null;
        this.manager = null;
    }

    public ResetResultHandler(String tag, TtsManager tts, Object audibleCheck, SpeechEngineManager manager) {
        this.tag = tag;
        this.tts = tts;
        this.audibleCheck = audibleCheck;
        this.manager = manager;
        this.finished = null;
        this.webView = null;
        this.checker = null;
        this.host = null;
    }

    public void onResult(Object value) {
        if (finished.value) return;
        finished.value = true;
        webView.stopLoading();
        webView.destroy();
        checker.busy = false;
        if ("\"0\"".equals(value)) {
            GameLibraryUtils.launchCoroutine(checker.scope, null, null, new RecoveryCoroutine(checker, host, null), 3);
        } else {
            checker.hostSource.eventLog.log("cleanup", "progress origin not cleared: " + (value == null ? "timeout" : value));
        }
    }
}
