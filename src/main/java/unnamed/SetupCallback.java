/*
 * On success, the loaded data is stored in the shared SetupState, and an EmojiMatcher is built
 * from it together with the span maker and glyph check held by the EmojiCompat instance. Each
 * exclusion sequence is run through the matcher before the matcher is stored on the state. Under
 * the write lock, the load state is set to 1 and the queued callbacks are moved into a local list.
 * Those callbacks are then dispatched on the main thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Load callback for {@link SetupState}: reports a failure, or builds the matcher from the
 * loaded data and then hands the pending callbacks to the main handler.
 */
public final class SetupCallback extends CoroutineUtils {
    public final SetupState state;

    public SetupCallback(SetupState state) {
        super(0);
        this.state = state;
    }

    @Override
    public final void onError(Throwable e) {
        // The failure is passed to the EmojiCompat instance rather than handled here.
        state.emojiState.fail(e);
    }

    @Override
    public final void onResult(AppStateHolder loaded) {
        SetupState setup = state;
        setup.result = loaded;
        AppStateHolder repo = setup.result;
        EmojiCompat compat = setup.emojiState;
        SpanMaker spanMaker = compat.spanMaker;
        GlyphCheck glyphCheck = compat.glyphCheck;
        Set exclusions;
        // API 34 and above take the exclusions from the platform; older levels use the built-in
        // default set.
        if (Build.VERSION.SDK_INT >= 34) {
            exclusions = EmojiExclusions.getExclusions();
        } else {
            exclusions = CollectionHelpers.defaultExclusions();
        }
        EmojiMatcher matcher = new EmojiMatcher();
        matcher.spanMaker = spanMaker;
        matcher.repo = repo;
        matcher.glyphCheck = glyphCheck;
        // Each excluded code point sequence is run through the matcher once.
        if (!exclusions.isEmpty()) {
            for (int[] codePoints : (Set<int[]>) exclusions) {
                int length = codePoints.length;
                String text = new String(codePoints, 0, length);
                ProcessCallback callback = new ProcessCallback(text, (byte) 0);
                // Each exclusion is handed to the matcher over its whole length, from 0 to
                // text.length() in UTF-16 units.
                matcher.process(text, 0, text.length(), 1, true, callback);
            }
        }
        // Stored only after every exclusion has been processed, so any reader of setup.matcher
        // gets a matcher that has already seen them.
        setup.matcher = matcher;
        ArrayList pending = new ArrayList<>();
        ((ReadWriteLock) compat.lock).writeLock().lock();
        try {
            // The state change and the draining of pending callbacks happen together while the
            // write lock is held.
            compat.loadState = 1;
            pending.addAll(compat.pendingCallbacks);
            compat.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) compat.lock).writeLock().unlock();
        }
        Handler handler = compat.mainHandler;
        // Read after unlocking, so this is the 1 set above unless another writer has changed it
        // since.
        byte loadState = compat.loadState;
        // The drained callbacks run later on the main thread, outside the lock.
        handler.post(new CallbackDispatcher(pending, loadState, null));
    }
}
