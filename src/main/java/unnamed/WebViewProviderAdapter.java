package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/** The support-library side of one WebView (androidx WebViewProviderAdapter). */
public final class WebViewProviderAdapter {
    public final WebViewProviderBoundaryInterface provider;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }
}
