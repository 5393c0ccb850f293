/*
 * Holds a list-layout anchor: an adapter position and a pixel coordinate along the layout axis,
 * plus whether layout runs from the end. All measurements come from mOrientationHelper, which must
 * be set before either assign method is called. reset marks the anchor as unset.
 * assignCoordinateFromPadding snaps the coordinate to the padded start or end.
 * assignFromViewAndKeepVisibleRect takes the coordinate from a child view's decorated edge,
 * correcting it when the total space shrank since the last layout.
 */
package unnamed;

import android.view.View;

public final class AnchorInfo {
    public int mCoordinate;
    public OrientationHelper mOrientationHelper;
    public boolean mLayoutFromEnd;
    public int mPosition;
    public boolean mValid;

    public AnchorInfo() {
        this.reset();
    }

    public final void assignCoordinateFromPadding() {
        boolean layoutFromEnd = this.mLayoutFromEnd;
        OrientationHelper orientationHelper = this.mOrientationHelper;
        this.mCoordinate = layoutFromEnd
                ? orientationHelper.getEndAfterPadding()
                : orientationHelper.getStartAfterPadding();
    }

    // When the layout shrank, the anchor is moved so that the view stays within the padded area.
    public final void assignFromViewAndKeepVisibleRect(View view, int position) {
        OrientationHelper orientationHelper = this.mOrientationHelper;
        int lastTotalSpace = orientationHelper.mLastTotalSpace;
        // The change is 0 when mLastTotalSpace still holds Integer.MIN_VALUE, meaning there is no
        // earlier measurement. It is positive when the space grew and negative when it shrank.
        int spaceChange = Integer.MIN_VALUE == lastTotalSpace ? 0 : orientationHelper.getTotalSpace() - orientationHelper.mLastTotalSpace;
        // If the space did not shrink, the coordinate is the view's own edge and no clamping is
        // needed.
        if (spaceChange >= 0) {
            this.mPosition = position;
            boolean layoutFromEnd = this.mLayoutFromEnd;
            if (layoutFromEnd) {
                int childEnd = orientationHelper.getDecoratedEnd(view);
                int totalSpaceChange = (Integer.MIN_VALUE == orientationHelper.mLastTotalSpace) ? 0 : orientationHelper.getTotalSpace() - orientationHelper.mLastTotalSpace;
                // From the end, the growth is added to the child's end. For example, an end of 500
                // with 100 pixels of growth gives 600.
                this.mCoordinate = totalSpaceChange + childEnd;
                return;
            }
            this.mCoordinate = orientationHelper.getDecoratedStart(view);
            return;
        }
        this.mPosition = position;
        boolean layoutFromEnd = this.mLayoutFromEnd;
        if (layoutFromEnd) {
            // This is the gap between the view's end and the old padded end, which was the current
            // end minus spaceChange. With an end of 800, a change of -100 and a view end of 850,
            // the gap is 900 - 850 = 50, so the coordinate becomes 750.
            int previousEndMargin = (orientationHelper.getEndAfterPadding() - spaceChange) - this.mOrientationHelper.getDecoratedEnd(view);
            this.mCoordinate = this.mOrientationHelper.getEndAfterPadding() - previousEndMargin;
            if (previousEndMargin > 0) {
                int childSize = this.mOrientationHelper.getDecoratedMeasurement(view);
                int estimatedChildStart = this.mCoordinate - childSize;
                int layoutStart = orientationHelper.getStartAfterPadding();
                // The estimated start is measured against the padded start. That start is lowered
                // by however far the view already sat before it, so a view that started off-screen
                // is not pulled further in.
                int startMargin = estimatedChildStart - (layoutStart + Math.min(this.mOrientationHelper.getDecoratedStart(view) - layoutStart, 0));
                if (startMargin < 0) {
                    // The coordinate moves toward the end by the overflow past the start, but
                    // never by more than the earlier end gap.
                    this.mCoordinate += Math.min(previousEndMargin, -startMargin);
                    return;
                }
                return;
            }
            return;
        }
        int decoratedStart = orientationHelper.getDecoratedStart(view);
        int previousStartMargin = decoratedStart - this.mOrientationHelper.getStartAfterPadding();
        this.mCoordinate = decoratedStart;
        if (previousStartMargin > 0) {
            int estimatedChildEnd = this.mOrientationHelper.getDecoratedMeasurement(view) + decoratedStart;
            int previousEndMargin = ((this.mOrientationHelper.getEndAfterPadding() - spaceChange) - this.mOrientationHelper.getDecoratedEnd(view));
            // The padded end is raised by any amount the view already overhung the old end. A
            // negative result means the view would now run past the end.
            int endMargin = this.mOrientationHelper.getEndAfterPadding() - Math.min(0, previousEndMargin) - estimatedChildEnd;
            if (endMargin < 0) {
                // The coordinate moves back toward the start by the overflow, capped at the view's
                // earlier start gap, so the view is not pushed before the padded start.
                this.mCoordinate -= Math.min(previousStartMargin, -endMargin);
            }
        }
    }

    public final void reset() {
        // A position of -1 and a coordinate of Integer.MIN_VALUE are the unset sentinels.
        this.mPosition = -1;
        this.mCoordinate = Integer.MIN_VALUE;
        this.mLayoutFromEnd = false;
        this.mValid = false;
    }

    @Override
    public final String toString() {
        return "AnchorInfo{mPosition=" + this.mPosition + ", mCoordinate=" + this.mCoordinate + ", mLayoutFromEnd=" + this.mLayoutFromEnd + ", mValid=" + this.mValid + '}';
    }
}
