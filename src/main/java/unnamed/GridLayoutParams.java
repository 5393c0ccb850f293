package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params for grid items, carrying a span index and a span size.
 */
public final class GridLayoutParams extends ItemLayoutParams {

    public int spanIndex;

    public int spanSize;

    public GridLayoutParams(Context context, AttributeSet attrs) { super(context, attrs); }

    public GridLayoutParams(ViewGroup.LayoutParams source) { super(source); }

    public GridLayoutParams(ViewGroup.MarginLayoutParams source) { super(source); }

    /**
     * Span index -1 marks it unset. The other constructors leave both fields at 0.
     */
    public GridLayoutParams(int width, int height) {
        super(width, height);
        spanIndex = -1;
        spanSize = 0;
    }
}
