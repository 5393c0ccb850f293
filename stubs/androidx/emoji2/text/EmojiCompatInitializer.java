// Stand-in for AndroidX emoji2 EmojiCompatInitializer: called members only.
package androidx.emoji2.text;

public class EmojiCompatInitializer {
}
