package unnamed;

/** What WebChromeClientImpl reports to: the player's blocked-request and page-message logs. */
public interface LoadTask {
    void onResourceBlocked(long sessionId, FailureKind kind, String message);

    void logGameMessage(long sessionId, String tag, String message);
}
