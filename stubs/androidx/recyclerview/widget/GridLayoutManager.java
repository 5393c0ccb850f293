// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX recyclerview), members the app calls only.
package androidx.recyclerview.widget;

/** Holds the span (column) count of the grid; RecyclerView lays its items out in that many columns. */
public class GridLayoutManager {
    public int spanCount = 1;
    RecyclerView recyclerView;

    public GridLayoutManager() {
    }

    /** A new count relays the grid. */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (recyclerView != null) recyclerView.setNumColumns(spanCount);
    }
}
