package unnamed;

import android.util.Log;

/** Log lines of the app's helpers; each only logs, the caller decides what follows. */
public final class Logger {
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
}
