/*
 * Serves proxy calls by method name: the two renderer state calls are passed to the callback on
 * the executor, and the feature query answers an empty list.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * The support-library renderer client (WebViewRendererClientBoundaryInterface, reached through
 * an InvocationHandler): its calls run the RenderProcessCallback on the executor.
 */
public final class SupportRenderProcessClient implements InvocationHandler {
    public final Executor executor;
    public final RenderProcessCallback client;

    public SupportRenderProcessClient(Executor executor, RenderProcessCallback client) {
        this.executor = executor;
        this.client = client;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // Dispatches by name only, so every method with this name, whatever its parameters, takes
        // this branch.
        if (name.equals("onRendererUnresponsive")) {
            WebView view = (WebView) args[0];
            // The view is read from the arguments before handing off, so the callback runs on the
            // executor's thread rather than the caller's.
            this.executor.execute(() -> this.client.onUnresponsive(view));
        } else if (name.equals("onRendererResponsive")) {
            WebView view = (WebView) args[0];
            this.executor.execute(() -> this.client.onResponsive(view));
        } else if (name.equals("getSupportedFeatures")) {
            // An empty array reports that no optional features are supported.
            return new String[0];
        }
        // Every other method, including the two handled above, returns null to the proxy.
        return null;
    }
}
