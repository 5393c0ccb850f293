/*
 * Runs one of two deferred jobs, chosen by kind, over three untyped argument slots. Kind 0 finds
 * the emoji font provider for the request's context, installs the executor on the provider's
 * holder under its lock, and starts the load with a LoadCallback. Every other kind forwards a
 * WebView and PageConfig to a WebViewCallback.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.ThreadPoolExecutor;

public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** AutoScroller's runnable (its only caller, which nothing reaches). */
    public DispatchRunnable(Object first, byte kind) {
        this(first, null, null, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                RouteHandler request = (RouteHandler) this.first;
                CoroutineUtils callback = (CoroutineUtils) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    Context context = (Context) request.context;
                    ToggleGroup provider = ReflectionUtil.findFontProvider(context);
                    if (provider != null) {
                        FontHolder holder = (FontHolder) provider.items;
                        // The executor is swapped while holding the holder's lock, so other code
                        // locking on it sees a consistent value.
                        synchronized (holder.lock) {
                            holder.executor = executor;
                        }
                        holder.load(new LoadCallback(callback, executor));
                        return;
                    }
                    // This is thrown inside the try, so a missing provider is reported through
                    // callback.fail like any other failure.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable e) {
                    callback.fail(e);
                    // On failure the executor is shut down, because no load will use it.
                    executor.shutdown();
                }
            }
            // The slots are cast as callback, WebView and page configuration.
            default -> ((WebViewCallback) this.first).onWebViewReady((WebView) this.second, (PageConfig) this.third);
        }
    }
}
