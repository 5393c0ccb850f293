package unnamed;

import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

/**
 * Two roles under one name. Statically: log lines of the app's helpers; each only logs, the caller
 * decides what follows. As an InsetsListener (on MainActivity's rootLayout): pads the root by the
 * system-bar and display-cutout insets, so content stays clear of a notch while the hidden bars
 * overlay it.
 */
public final class Logger implements InsetsListener {
    private static final String TAG = "KidsGames";

    public Logger() {
    }

    public static void log() {
        Log.i(TAG, "state still holds entries");
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void fail(String message) {
        Log.e(TAG, message);
    }

    public static void illegalArgument(String message) {
        Log.e(TAG, message);
    }

    public static void report() {
        Log.w(TAG, "fragment state still present");
    }

    public static void reportActive() {
        Log.w(TAG, "child still active");
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View host, WindowInsetsWrapper insets) {
        WindowInsets windowInsets = insets.toWindowInsets();
        if (windowInsets != null) {
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                android.graphics.Insets bars = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                host.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            } else {
                host.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            }
        }
        return insets;
    }
}
