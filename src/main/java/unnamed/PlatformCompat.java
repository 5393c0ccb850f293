/*
 * Wraps framework calls that exist only on newer platform levels in static methods, each
 * forwarding directly to one platform method. The locale manager and back dispatcher arguments are
 * typed Object and cast inside, so the callers do not name those classes in their own signatures.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;

/**
 * Static wrappers around newer framework APIs.
 */
public abstract class PlatformCompat {
    /**
     * Throws ClassCastException if the argument is not a LocaleManager; the same holds for
     * setApplicationLocales.
     */
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static boolean isSelectedChildViewEnabled(ListPopup list) {
        return list.isSelectedChildViewEnabled();
    }

    public static boolean isTextSelectable(AccessibilityNodeInfo node) {
        return node.isTextSelectable();
    }

    /**
     * Uses the typed getParcelable overload, which returns null when the key is missing or its
     * value is not a SavedParcel.
     */
    public static Object getParcelable(Bundle bundle, String name) {
        return bundle.getParcelable(name, SavedParcel.class);
    }

    public static String getUniqueId(AccessibilityNodeInfo node) {
        return node.getUniqueId();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }

    public static void setSelectedChildViewEnabled(ListPopup list, boolean enabled) {
        list.setSelectedChildViewEnabled(enabled);
    }

    /**
     * Registers at overlay priority, so this callback is offered the back event ahead of callbacks
     * at default priority.
     */
    public static void registerOnBackInvokedCallback(Object onBackInvokedDispatcher, Object callback) {
        ((OnBackInvokedDispatcher) onBackInvokedDispatcher).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, (OnBackInvokedCallback) callback);
    }

    /**
     * The same callback object that was registered must be passed here, because it is cast
     * straight to OnBackInvokedCallback to find the registration.
     */
    public static void unregisterOnBackInvokedCallbackCompat (Object onBackInvokedDispatcher, BackCallback callback) {
        ((OnBackInvokedDispatcher) onBackInvokedDispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) (Object) callback);
    }

    /**
     * Looks for a dispatcher through the toolbar's view hierarchy; the result is null when none is
     * found.
     */
    public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(Toolbar toolbar) {
        return toolbar.findOnBackInvokedDispatcher();
    }

    /**
     * Looks up this app's own package with no extra flags; if the package is not found,
     * NameNotFoundException goes to the caller.
     */
    public static PackageInfo getVersionInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }
}
