// Stand-in for AndroidX emoji2 EmojiCompat.CompatInternal19: the loaded metadata and processor.
package unnamed;

public class SetupState {
    public EmojiCompat emojiState;
    public AppStateHolder result;
    public EmojiMatcher matcher;
}
