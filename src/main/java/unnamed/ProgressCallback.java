package unnamed;

import android.view.View;

/**
 * The answer to the first host state of a page (GamePlayer.syncState). Any answer while the same
 * session is still LOADING means the page is up: the player turns PLAYING, hides the loading
 * view, applies the state (mute, indicator, keep-screen-on) and opens the speech channel.
 */
public final class ProgressCallback implements ContextKey {
    public final GamePlayer player;
    public final long sessionId;
    public final byte mode;

    public ProgressCallback(GamePlayer player, long sessionId, byte mode) {
        this.player = player;
        this.sessionId = sessionId;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        GamePlayer player = this.player;
        GameSession session = player.session;
        if (session != null && session.id == this.sessionId && player.state == PlaybackState.LOADING) {
            player.state = PlaybackState.PLAYING;
            player.ready = true;
            player.loadingView.setVisibility(View.GONE);
            player.refresh(player.reason, false);
            player.connectSpeech();
        }
        return kotlin.Unit.INSTANCE;
    }
}
