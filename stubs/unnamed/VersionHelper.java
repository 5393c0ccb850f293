// Stand-in for AndroidX core BuildCompat: version values newer than android-all 15 (SDK_INT_FULL and the API 36.1 action do not exist there).
package unnamed;

import android.os.Build;

public final class VersionHelper {
    public static int level = Build.VERSION.SDK_INT;
    public static final int SDK_INT_FULL = Build.VERSION.SDK_INT * 100000;
    public static final Object ACTION_SET_EXTENDED_SELECTION = null;
}
