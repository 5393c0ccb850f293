// Stand-in for AndroidX appcompat ResourceManagerInternal: tintDrawable.
package unnamed;

import android.graphics.drawable.Drawable;

public final class TintHelper {
    /**
     * Ignores state, unlike the real one.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        drawable.setTintList(tint.tintList);
        if (tint.tintMode != null) {
            drawable.setTintMode(tint.tintMode);
        }
    }
}
