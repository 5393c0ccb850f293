/*
 * Answers every service worker fetch itself with an empty-bodied 403 response, so WebView never
 * loads those requests from the network.
 */
package unnamed;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

/** Blocks every service worker request with an empty 403 response. */
public final class ServiceWorkerClientImpl extends ServiceWorkerClient {
    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // A new stream is made on each call because a response body can be read only once.
        return new WebResourceResponse("text/plain", "utf-8", 403, "Forbidden", null, new ByteArrayInputStream(new byte[0]));
    }
}
