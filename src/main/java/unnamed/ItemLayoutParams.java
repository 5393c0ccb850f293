/*
 * The constructors mirror those of MarginLayoutParams and add only the insets rect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Layout params of a grid item (RecyclerView.LayoutParams): margins plus the decoration insets. */
public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Offsets a decoration adds around the item; it starts at zero and is changed in place, never
     * replaced.
     */
    public final Rect insets = new Rect();

    public ItemLayoutParams(Context context, AttributeSet attrs) { super(context, attrs); }

    public ItemLayoutParams(ViewGroup.LayoutParams source) { super(source); }

    public ItemLayoutParams(ViewGroup.MarginLayoutParams source) { super(source); }

    public ItemLayoutParams(int width, int height) { super(width, height); }
}
