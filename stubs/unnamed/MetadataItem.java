// Stand-in for androidx.emoji2 flatbuffer MetadataItem.
package unnamed;
public class MetadataItem { public Object buffer; public int position; public int offset(int field) { return 0; } }
