package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * The glue's factory seen through the boundary interface. Without glue (incompatible) there is
 * no factory: no feature is offered and nothing can be created.
 */
public final class ProviderFactoryAdapter implements ProviderFactory {
    public final WebViewProviderFactoryBoundaryInterface impl;
    public final boolean incompatible;

    public ProviderFactoryAdapter(WebViewProviderFactoryBoundaryInterface impl, boolean incompatible) {
        this.impl = impl;
        this.incompatible = incompatible;
    }

    @Override
    public final String[] supportedFeatures() {
        return this.incompatible ? new String[0] : this.impl.getSupportedFeatures();
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        if (this.incompatible) {
            throw FeatureFlags.unsupported();
        }
        return (WebViewProviderBoundaryInterface) ReflectionUtil.createProxy(WebViewProviderBoundaryInterface.class, this.impl.createWebView(webView));
    }
}
