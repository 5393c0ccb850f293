// Stand-in for AndroidX emoji2 EmojiCompat: as its initializer loads it.
package unnamed;

public class EmojiSupport {
    public static EmojiSupport instance;

    public static EmojiSupport get() {
        return instance;
    }

    public void load() {
    }
}
