// Stand-in for AndroidX emoji2 EmojiCompat: GlyphChecker.
package unnamed;

public class GlyphCheck {
}
