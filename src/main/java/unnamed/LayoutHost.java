package unnamed;

import android.view.View;

/** The laid-out area as OrientationHelper reads it (RecyclerView.LayoutManager): size and padding. */
public class LayoutHost {
    public int totalWidth;
    public int totalHeight;
    public View view;

    public int getStartPadding() { return view.getPaddingStart(); }

    public int getEndPadding() { return view.getPaddingEnd(); }

    public int getTopPadding() { return view.getPaddingTop(); }

    public int getBottomPadding() { return view.getPaddingBottom(); }
}
