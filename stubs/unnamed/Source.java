// Stand-in for the buffer's source (okio Source) that ScanState points at.
package unnamed;
public class Source { }
