// Stand-in for AndroidX emoji2 TypefaceEmojiRasterizer as a TreeNode stores it: the catalog area's EmojiEntry with its code point lookup.
package unnamed;

public class TreeValue extends EmojiEntry {
    public int keyFor(int index) {
        return 0;
    }
}
