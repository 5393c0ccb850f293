// Stand-in for AndroidX core AccessibilityNodeInfoCompat: holds the platform node.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfoWrapper {
    public AccessibilityNodeInfo info;
}
