package unnamed;

import android.os.Build;

/**
 * WebView features the app asks about by name. A feature is on when the platform WebView API
 * offers it at this SDK level or the installed WebView's support glue lists it; MUTE_AUDIO comes
 * only from the glue.
 */
public final class FeatureFlags {
    public static final FeatureFlags SAFE_BROWSING = new FeatureFlags("SAFE_BROWSING_ENABLE", 26);
    public static final FeatureFlags SERVICE_WORKER_BASIC = new FeatureFlags("SERVICE_WORKER_BASIC_USAGE", 24);
    public static final FeatureFlags SERVICE_WORKER_INTERCEPT = new FeatureFlags("SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST", 24);
    public static final FeatureFlags SERVICE_WORKER_BLOCK_NETWORK = new FeatureFlags("SERVICE_WORKER_BLOCK_NETWORK_LOADS", 24);
    public static final FeatureFlags SERVICE_WORKER_CONTENT_ACCESS = new FeatureFlags("SERVICE_WORKER_CONTENT_ACCESS", 24);
    public static final FeatureFlags SERVICE_WORKER_FILE_ACCESS = new FeatureFlags("SERVICE_WORKER_FILE_ACCESS", 24);
    public static final FeatureFlags SERVICE_WORKER_CACHE_MODE = new FeatureFlags("SERVICE_WORKER_CACHE_MODE", 24);
    public static final FeatureFlags rendererClient = new FeatureFlags("WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE", 29);
    public static final FeatureFlags rendererTerminate = new FeatureFlags("WEB_VIEW_RENDERER_TERMINATE", 29);
    public static final FeatureFlags muteAudio = new FeatureFlags("MUTE_AUDIO", Integer.MAX_VALUE);

    private static final FeatureFlags[] ALL = {SAFE_BROWSING, SERVICE_WORKER_BASIC, SERVICE_WORKER_INTERCEPT,
            SERVICE_WORKER_BLOCK_NETWORK, SERVICE_WORKER_CONTENT_ACCESS, SERVICE_WORKER_FILE_ACCESS,
            SERVICE_WORKER_CACHE_MODE, rendererClient, rendererTerminate, muteAudio};

    public final String name;
    public final int minSdk;

    public FeatureFlags(String name, int minSdk) {
        this.name = name;
        this.minSdk = minSdk;
    }

    /** Offered by the framework or by the installed WebView's support glue. */
    public boolean isSupported() {
        return isSupportedByFramework() || isSupportedByWebView();
    }

    /** Offered by the framework WebView API at this SDK level. */
    public boolean isSupportedByFramework() {
        return Build.VERSION.SDK_INT >= minSdk;
    }

    /** Offered through the installed WebView's support glue (none under Robolectric). */
    public boolean isSupportedByWebView() {
        return SupportedTypes.supportedTypes.contains(name);
    }

    /** An unknown feature name is off. */
    public static boolean isEnabled(String name) {
        for (FeatureFlags flag : ALL) {
            if (flag.name.equals(name)) {
                return flag.isSupported();
            }
        }
        return false;
    }

    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }

    public static UnsupportedOperationException unsupportedException() {
        return unsupported();
    }
}
