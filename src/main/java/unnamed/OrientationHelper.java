package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal or vertical view and padding arithmetic for {@link LayoutHost}, selected by
 * {@link #orientation}.
 */
public final class OrientationHelper {
    /**
     * 0 selects horizontal measures (left, right, width); any other value selects vertical ones.
     */
    public final byte orientation;
    public final LayoutHost layout;

    public OrientationHelper(LayoutHost layout, byte orientation) {
        this.orientation = orientation;
        this.layout = layout;
    }

    /**
     * The end edge extends outwards by the item's insets and margin. For example, right 100, inset
     * 4 and margin 8 give 112.
     */
    public final int getEnd(View view) {
        switch(this.orientation) {
        case 0:
            ViewGroup.MarginLayoutParams params = (ItemLayoutParams)view.getLayoutParams();
            return view.getRight() + ((ItemLayoutParams)view.getLayoutParams()).insets.right + params.rightMargin;
        default:
            params = (ItemLayoutParams)view.getLayoutParams();
            return view.getBottom() + ((ItemLayoutParams)view.getLayoutParams()).insets.bottom + params.bottomMargin;
        }
    }

    /**
     * The start edge extends outwards the other way. For example, left 20, inset 4 and margin 8
     * give 8.
     */
    public final int getStart(View view) {
        switch(this.orientation) {
        case 0:
            ViewGroup.MarginLayoutParams params = (ItemLayoutParams)view.getLayoutParams();
            return view.getLeft() - ((ItemLayoutParams)view.getLayoutParams()).insets.left - params.leftMargin;
        default:
            params = (ItemLayoutParams)view.getLayoutParams();
            return view.getTop() - ((ItemLayoutParams)view.getLayoutParams()).insets.top - params.topMargin;
        }
    }

    /**
     * Horizontally this is totalWidth minus the end padding, e.g. 500 - 16 = 484. Vertically it is
     * totalHeight minus the bottom padding.
     */
    public final int getScrollRange() {
        LayoutHost host = this.layout;
        switch(orientation) {
        case 0:
            return host.totalWidth - host.getEndPadding();
        default:
            return host.totalHeight - host.getBottomPadding();
        }
    }

    /**
     * Returns a single padding value: the start padding horizontally, the top padding
     * vertically.
     */
    public final int getViewportSize() {
        LayoutHost host = this.layout;
        switch(orientation) {
        case 0:
            return host.getStartPadding();
        default:
            return host.getTopPadding();
        }
    }

    /** Total space at the previous layout; Integer.MIN_VALUE before the first one. */
    public int mLastTotalSpace = Integer.MIN_VALUE;

    public final int getDecoratedEnd(View view) { return getEnd(view); }

    public final int getDecoratedStart(View view) { return getStart(view); }

    public final int getDecoratedMeasurement(View view) { return getEnd(view) - getStart(view); }

    public final int getStartAfterPadding() { return getViewportSize(); }

    public final int getEndAfterPadding() { return getScrollRange(); }

    public final int getTotalSpace() { return getEndAfterPadding() - getStartAfterPadding(); }
}
