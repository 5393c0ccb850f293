package unnamed;

import android.webkit.WebMessagePort;

import kotlin.jvm.functions.Function1;

/** One page speech channel: the app's end of the port pair and the player serving it. */
public final class ReaderHolder {
    /** The app's port (port 0 of the pair). */
    public final WebMessagePort port;
    public final SpeechUtterancePlayer player;
    public boolean closed;

    public ReaderHolder(WebMessagePort port, Function1 factory) {
        this.port = port;
        this.player = (SpeechUtterancePlayer) factory.invoke(this);
    }

    /** Idempotent: shuts the player down, then closes the port. */
    public final void close() {
        if (closed) {
            return;
        }
        closed = true;
        player.release();
        try {
            port.close();
        } catch (Throwable ignored) {
        }
    }
}
