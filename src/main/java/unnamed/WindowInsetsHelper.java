/*
 * Sets a window's system bars to reappear temporarily when the user swipes from a screen edge.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void applySwipeBarsBehavior(WindowInsetsController windowInsetsController) {
        // 2 = BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
