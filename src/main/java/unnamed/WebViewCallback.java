package unnamed;

import android.webkit.WebView;

/** Told when a WebView is ready for its page configuration. */
public interface WebViewCallback {
    void onWebViewReady(WebView webView, PageConfig config);
}
