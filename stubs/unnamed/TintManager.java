// Stand-in for AndroidX appcompat ResourceManagerInternal: the default tint mode.
package unnamed;

import android.graphics.PorterDuff;

public final class TintManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
}
