// Stand-in for AndroidX emoji2 EmojiCompat.CompatInternal19: what its metadata callback writes.
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EmojiCompat {
    public SpanMaker spanMaker;
    public GlyphCheck glyphCheck;
    public final Object lock = new ReentrantReadWriteLock();
    public byte loadState;
    public final ArrayList pendingCallbacks = new ArrayList();
    public Handler mainHandler;

    public void fail(Throwable e) {
    }
}
