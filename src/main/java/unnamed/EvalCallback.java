package unnamed;

import android.webkit.ValueCallback;

/**
 * Receives the page's answer to a host-state script ('ok', 'absent' or 'error', as a JSON string;
 * null when the page had no answer). A hook that threw is logged for the session that sent it;
 * the answer always goes on to the waiting callback.
 */
public final class EvalCallback implements ValueCallback<String> {
    public final Long sessionId;
    public final GamePlayer player;
    public final HostState state;
    public final ContextKey callback;

    public EvalCallback(Long sessionId, GamePlayer player, HostState state, ContextKey callback) {
        this.sessionId = sessionId;
        this.player = player;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
        if (this.sessionId != null && "\"error\"".equals(value)) {
            this.player.logGameMessage(this.sessionId, "host-state", "onHostState threw (" + this.state.reason.key + ")");
        }
        if (this.callback != null) {
            this.callback.apply(value);
        }
    }
}
