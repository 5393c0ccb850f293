// Stand-in for androidx.emoji2 flatbuffer MetadataList.
package unnamed;
public class MetadataList { public Object buffer; public int position; public int offset(int field) { return 0; } }
