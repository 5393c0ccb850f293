package unnamed;

import android.webkit.WebView;

/**
 * Renderer responsiveness of one session's WebView. A renderer that stops responding fails the
 * load like a page error (error view with retry); a renderer that recovers is only logged.
 */
public final class RenderProcessCallback {
    public final long sessionId;
    public final GamePlayer player;

    public RenderProcessCallback(long sessionId, GamePlayer player) {
        this.sessionId = sessionId;
        this.player = player;
    }

    public final void onUnresponsive(WebView view) {
        this.player.onPageError(this.sessionId, "renderer unresponsive");
    }

    public final void onResponsive(WebView view) {
        this.player.logGameMessage(this.sessionId, "renderer", "responsive again");
    }
}
