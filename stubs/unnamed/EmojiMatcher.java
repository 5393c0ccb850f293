// Stand-in for AndroidX emoji2 EmojiProcessor and its ProcessorSm: trie walk state 1 idle, 2 matching.
package unnamed;

public class EmojiMatcher {
    public SpanMaker spanMaker;
    public AppStateHolder repo;
    public GlyphCheck glyphCheck;

    public TreeNode root;
    public TreeNode current;
    public TreeNode matched;
    public int state = 1;
    public int matchLength;
    public int lastCodePoint;

    public EmojiMatcher() {
    }

    public EmojiMatcher(TreeNode root) {
        this.root = root;
        this.current = root;
    }

    public void reset() {
        state = 1;
        current = root;
        matchLength = 0;
    }

    /** A lone code point counts as an emoji only when the emoji presentation selector followed it. */
    public boolean allowsSingleCodePoint() {
        return lastCodePoint == 0xFE0F;
    }

    public Object process(CharSequence text, int start, int end, int maxEmojiCount, boolean replaceAll, ProcessCallback callback) {
        return null;
    }
}
