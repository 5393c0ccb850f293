// Stand-in for AndroidX core AccessibilityActionCompat action names: only the unknown name is given here.
package unnamed;

public final class ActionNames {
    public static String nameOf(int actionId) {
        return "ACTION_UNKNOWN";
    }
}
