package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Base of the animation progress listeners (both callbacks do nothing unless overridden), and
 * static helpers: hex, hashing copies, proxies, drawables, key dispatch.
 */
public abstract class ReflectionUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public void onStarted() {
    }

    public void onItemCompleted() {
    }

    /** Lowercase hex of the bytes. */
    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[b >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(chars);
    }

    public static Object createProxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(ReflectionUtil.class.getClassLoader(), new Class[]{type}, handler);
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return context.getDrawable(resourceId);
    }

    public static Drawable loadDrawable(Context context, int resourceId) {
        return context.getDrawable(resourceId);
    }

    /** From API 28 the platform runs the decor view's unhandled-key listeners itself. */
    public static boolean dispatchKeyEvent(KeyEventTarget target, View decorView, Object callback, KeyEvent event) {
        return target.superDispatchKeyEvent(event);
    }

    /** The app configures no downloadable emoji font, so there is no provider to use. */
    public static ToggleGroup findFontProvider(Context context) {
        return null;
    }

    /** The app ships no font-family XML; such a resource reads as no family. */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources) {
        return null;
    }
}
