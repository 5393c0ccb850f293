package unnamed;

import java.util.concurrent.Executor;

/** The emoji font provider's loader (EmojiCompat's FontRequest metadata loader role). */
public abstract class FontHolder {
    public final Object lock = new Object();
    public Executor executor;

    public abstract void load(LoadCallback callback);
}
