// Stand-in for AndroidX core AccessibilityNodeInfoCompat API 34 helper: the platform scroll-in-direction action.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class ScrollInDirectionHelper {
    public static Object create() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
