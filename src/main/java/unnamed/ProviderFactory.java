package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/** What the WebView glue offers: its feature names, and the support-library side of a WebView. */
public interface ProviderFactory {
    String[] supportedFeatures();

    /** Without glue there is nothing to create: every support-library call is unsupported. */
    default WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw FeatureFlags.unsupported();
    }
}
