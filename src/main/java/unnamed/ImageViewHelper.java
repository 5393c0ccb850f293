/*
 * Applies styled image attributes and tint to one ImageView. loadFromAttributes fills in a missing
 * drawable from the styled source resource and sets the view's tint list and mode. applyTint later
 * re-tints the current drawable from tintInfo, using the view's drawable state.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class ImageViewHelper {
    public final ImageView imageView;
    public int tintMode = 0;
    public TintInfo tintInfo;

    public ImageViewHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void loadFromAttributes(AttributeSet set, int defStyleAttr) {
        ImageView view = this.imageView;
        Context context = view.getContext();
        int[] styleable = Styleables.imageView;
        LibraryStore wrapper = LibraryStore.obtainStyledAttributes(context, set, styleable, defStyleAttr);
        TypedArray array = (TypedArray) wrapper.primary;
        ViewCompat.saveAttributes(view, view.getContext(), styleable, set, (TypedArray) wrapper.primary, defStyleAttr);
        // The finally block recycles the attributes even when loading or tinting throws.
        try {
            Drawable drawable = view.getDrawable();
            // A drawable already on the view wins. The attribute is loaded only when none is set,
            // and -1 marks an absent resource.
            if (drawable == null) {
                int resourceId = array.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = ReflectionUtil.getDrawable(view.getContext(), resourceId);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableFixer.fix(drawable);
            }
            if (array.hasValue(2)) {
                view.setImageTintList(wrapper.getColorStateList(2));
            }
            if (array.hasValue(3)) {
                // A missing mode value reads as -1 before parsing, with null as the fallback mode.
                view.setImageTintMode(DrawableFixer.parseTintMode(array.getInt(3, -1), null));
            }
        } finally {
            wrapper.recycleAttributes();
        }
    }

    public final void applyTint() {
        ImageView view = this.imageView;
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            DrawableFixer.fix(drawable);
        }
        if (drawable != null) {
            TintInfo tint = this.tintInfo;
            // Nothing is tinted until tintInfo is assigned. Passing the current drawable state
            // lets the tint follow pressed, focused and other states.
            if (tint != null) {
                int[] drawableState = view.getDrawableState();
                TintHelper.tintDrawable(drawable, tint, drawableState);
            }
        }
    }
}
