// Stand-in for androidx.emoji2 TypefaceEmojiRasterizer.
package unnamed;
public class EmojiEntry { public int flags; public FlatTable table; public FlatTable metadataTable() { return table; } }
