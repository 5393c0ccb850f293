// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX recyclerview), members the app calls only.
package androidx.recyclerview.widget;

/** Holds the span (column) count of the grid; RecyclerView lays its items out in that many columns. */
public class GridLayoutManager {
    /** The span count (AndroidX's mSpanCount). */
    public int F = 1;
    RecyclerView recyclerView;

    public GridLayoutManager() {
    }

    /** setSpanCount: a new count relays the grid. */
    public void m1(int spanCount) {
        F = spanCount;
        if (recyclerView != null) recyclerView.setNumColumns(spanCount);
    }
}
