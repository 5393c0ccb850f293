package unnamed;

import android.view.Window;

/** Lays the window's content out behind the system bars (edge to edge). */
public abstract class SystemBarsHelper {
    public static void applyApi35(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void applyApi30(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
