// Stand-in for the AndroidX webkit support-library boundary interface (androidx.webkit:webkit, org.chromium.support_lib_boundary); called members only.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    String[] getSupportedFeatures();

    /** Returns the glue's WebViewProviderBoundaryInterface for webView, as an InvocationHandler. */
    InvocationHandler createWebView(WebView webView);
}
