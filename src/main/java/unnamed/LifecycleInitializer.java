/*
 * Keeps the lifecycle tracker passed at construction; the EmojiCompatInitializer argument is not
 * stored.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class LifecycleInitializer implements LifecycleCallback {
    public final LifecycleTracker lifecycle;

    public LifecycleInitializer(EmojiCompatInitializer emojiCompatInitializer, LifecycleTracker lifecycleTracker) {
        this.lifecycle = lifecycleTracker;
    }
}
