package unnamed;

import android.webkit.WebView;

import java.util.WeakHashMap;

/**
 * The support-library adapter of each WebView (androidx WebViewCompat's provider lookup), made
 * once per WebView from the WebView glue's factory and kept while the WebView lives.
 */
public abstract class PlayerRegistry {
    public static final WeakHashMap adapters = new WeakHashMap();

    public static WebViewProviderAdapter adapterFor(WebView webView) {
        WebViewProviderAdapter adapter = (WebViewProviderAdapter) adapters.get(webView);
        if (adapter == null) {
            adapter = new WebViewProviderAdapter(WebViewProviderHolder.factory.createWebView(webView));
            adapters.put(webView, adapter);
        }
        return adapter;
    }
}
