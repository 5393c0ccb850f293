// Stand-in for androidx.emoji2 TypefaceEmojiRasterizer entry.
package unnamed;
/**
 * item() returns a fresh blank item instead of reading the emoji metadata buffer.
 */
public class MetadataEntry extends TreeValue { public final AppStateHolder owner; public final int index; public MetadataEntry(AppStateHolder owner, int index) { this.owner = owner; this.index = index; } public MetadataItem item() { return new MetadataItem(); } }
