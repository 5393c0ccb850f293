package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

/** The framework renderer client (API 29+) over a RenderProcessCallback. */
public final class o50 extends WebViewRenderProcessClient {
    public final RenderProcessCallback client;

    public o50(RenderProcessCallback client) {
        this.client = client;
    }

    @Override
    public final void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderer) {
        this.client.onUnresponsive(view);
    }

    @Override
    public final void onRenderProcessResponsive(WebView view, WebViewRenderProcess renderer) {
        this.client.onResponsive(view);
    }
}
