package unnamed;

/** Posted to the main thread when the main document fails: the player shows its load error. */
public final class ErrorTask implements Runnable {
    public final GamePlayer player;
    public final long sessionId;
    public final String message;

    public ErrorTask(GamePlayer player, long sessionId, String message) {
        this.player = player;
        this.sessionId = sessionId;
        this.message = message;
    }

    @Override
    public final void run() {
        this.player.onPageError(this.sessionId, this.message);
    }
}
