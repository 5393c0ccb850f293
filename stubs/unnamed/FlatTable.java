// Stand-in for androidx.emoji2 flatbuffer Table.
package unnamed;
public class FlatTable { public Object buffer; public int position; public int offsetOf(int field) { return 0; } }
