/*
 * Passes the platform's WebView renderer callbacks (API 29+) on to a RenderProcessCallback. Each
 * of the two events hands over only the WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

/** The framework renderer client (API 29+) over a RenderProcessCallback. */
public final class FrameworkRenderProcessClient extends WebViewRenderProcessClient {
    public final RenderProcessCallback client;

    public FrameworkRenderProcessClient(RenderProcessCallback client) {
        this.client = client;
    }

    @Override
    public final void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderer) {
        // The WebViewRenderProcess argument is dropped here and in the responsive callback.
        this.client.onUnresponsive(view);
    }

    @Override
    public final void onRenderProcessResponsive(WebView view, WebViewRenderProcess renderer) {
        this.client.onResponsive(view);
    }
}
