// Stand-in for AndroidX emoji2 EmojiCompat before it is configured: get(), load state getLoadState(), process().
package unnamed;

public class DefaultEmojiCompat {
    public static final DefaultEmojiCompat instance = new DefaultEmojiCompat();

    public static DefaultEmojiCompat get() {
        return instance;
    }

    public int getLoadState() {
        return 0;
    }

    public CharSequence process(CharSequence text, int start, int end) {
        return text;
    }
}
