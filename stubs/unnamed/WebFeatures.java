// Stand-in for androidx.webkit WebViewFeature constants (LibraryStore's service-worker role).
package unnamed;
public final class WebFeatures { public static final Object serviceWorker = "SERVICE_WORKER_BASIC_USAGE"; }
