package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/** The support-library side of one WebView (androidx WebViewProviderAdapter). */
public final class l50 {
    public final WebViewProviderBoundaryInterface provider;

    public l50(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }
}
