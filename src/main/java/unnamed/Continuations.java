package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Trace;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/** Static helpers: clamping, sets, state flows, tracing, and messages for error codes. */
public final class Continuations {
    private Continuations() {
    }

    public static Set toSet(Collection items) {
        return new LinkedHashSet(items);
    }

    public static Set setOf(Object[] items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    public static MutableFlow mutableFlowOf(Object initial) {
        return new MutableFlow(initial);
    }

    /**
     * The text shown for an error code: the string resource "error_" + the code in lower case,
     * or the code itself when there is none.
     */
    public static String formatMessage(Context context, String code) {
        int id = context.getResources().getIdentifier("error_" + code.toLowerCase(Locale.ROOT), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : code;
    }

    public static ColorStateList loadColorStateList(Context context, int resourceId) {
        return context.getColorStateList(resourceId);
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }

    public static void beginTrace(String name) {
        Trace.beginSection(name);
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    /**
     * The WebView support glue's provider factory, found by reflection. Throws
     * ClassNotFoundException when the installed WebView has no such glue.
     */
    public static InvocationHandler fetchFactoryHandler() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, Continuations.class.getClassLoader());
        return (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /**
     * Stands in for AndroidX LegacySavedStateHandleController.attachHandleIfNeeded: the app's
     * models keep no saved-state handle, so there is nothing to attach.
     */
    public static void attachToLifecycle(Object viewModel, Object registry, Object lifecycle) {
    }

    /** The continuation intercepted by its context's dispatcher (kotlin intercepted()). */
    public static kotlin.coroutines.Continuation createCoroutine(Object continuation) {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted((kotlin.coroutines.Continuation) continuation);
    }

    public static String toDebugString(Object continuation) {
        return continuation.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(continuation));
    }
}
