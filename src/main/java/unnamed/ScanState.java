/*
 * Plain mutable holder of scan counters and the current source; nothing enforces any order between
 * the counters.
 */
package unnamed;

public final class ScanState {
    public int position;
    public int limit;
    public int capacity;
    public int mark;
    public Source current;
}
