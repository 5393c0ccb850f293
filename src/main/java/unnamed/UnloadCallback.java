package unnamed;

/**
 * Ends a close once the page answered the HOME state or 300 ms passed, whichever comes first:
 * the shared closed flag lets only the first call act, and only while the player is still
 * CLOSING (a new load in between wins).
 */
public final class UnloadCallback implements Runnable, Refreshable {
    public final ObservableValue closed;
    public final GamePlayer player;
    public final byte mode;

    public UnloadCallback(ObservableValue closed, GamePlayer player, byte mode) {
        this.closed = closed;
        this.player = player;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.closed.value) {
            return;
        }
        this.closed.value = true;
        if (this.player.state == PlaybackState.CLOSING) {
            this.player.reset();
        }
    }

    @Override
    public final void refresh() {
        this.run();
    }
}
