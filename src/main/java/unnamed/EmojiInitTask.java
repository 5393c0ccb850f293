/*
 * Runnable whose behaviour is fixed by its constructor: mode 0, from the two-argument constructor
 * whose arguments are ignored, does nothing. Mode 1 loads EmojiSupport inside a trace section, and
 * only when an instance exists.
 */
package unnamed;

import android.os.Trace;

public final class EmojiInitTask implements Runnable {
    public final byte mode;

    public EmojiInitTask(RouteHandler routeHandler, int i) {
        this.mode = 0;
    }

    public EmojiInitTask() {
        this.mode = 1;
    }

    private final void doNothing() {
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                return;
            default:
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiSupport.instance != null) {
                        EmojiSupport.get().load();
                    }
                } catch (Throwable e) {
                    // The section is ended on both the error path and the normal path, so every
                    // beginSection is matched.
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
                return;
        }
    }
}
