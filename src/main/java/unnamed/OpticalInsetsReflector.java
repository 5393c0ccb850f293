/*
 * Resolves the reflective handles needed to read a Drawable's optical insets, once, when the class
 * is first initialized. Callers check the available flag before using the method and the four edge
 * fields. The lookups are all-or-nothing: the handles are published only if every one succeeds.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up Drawable.getOpticalInsets() and the fields of android.graphics.Insets through reflection.
 * If any lookup fails, every member stays null and {@link #available} is false.
 */
public abstract class OpticalInsetsReflector {

    /**
     * Set only by the static initializer. It is true exactly when all five handles are non-null.
     */
    public static boolean available;
    public static Method opticalInsetsMethod;
    public static Field leftField;
    public static Field topField;
    public static Field rightField;
    public static Field bottomField;

    static {
        Method method = null;
        Field left = null;
        Field top = null;
        Field right = null;
        Field bottom = null;
        // Becomes true only after all six lookups succeed. A failure partway through jumps to a
        // catch, so handles found earlier are discarded.
        boolean ready = false;
        try {
            Class insets = Class.forName("android.graphics.Insets");
            method = Drawable.class.getMethod("getOpticalInsets");
            left = insets.getField("left");
            top = insets.getField("top");
            right = insets.getField("right");
            bottom = insets.getField("bottom");
            ready = true;
        } catch (NoSuchMethodException ignored) {
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchFieldException ignored) {
        }
        // Only the three caught lookup exceptions lead to the else branch. Either way, every field
        // ends up assigned together.
        if (ready) {
            opticalInsetsMethod = method;
            leftField = left;
            topField = top;
            rightField = right;
            bottomField = bottom;
            available = true;
        } else {
            opticalInsetsMethod = null;
            leftField = null;
            topField = null;
            rightField = null;
            bottomField = null;
            available = false;
        }
    }
}
