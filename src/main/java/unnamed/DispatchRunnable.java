package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * One Runnable for two jobs picked by kind. What first, second and third hold depends on kind.
 */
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
                Throwable e;
                RouteHandler type = (RouteHandler) this.first;
                CoroutineUtils fontRequestCallback = (CoroutineUtils) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    Context context = (Context) type.context;
                    ToggleGroup findFontProvider = ReflectionUtil.findFontProvider(context);
                    if (findFontProvider != null) {
                        FontHolder holder = (FontHolder) findFontProvider.items;
                        // The executor is stored under the holder's lock before load starts.
                        synchronized (holder.lock) {
                            holder.executor = threadPoolExecutor;
                        }
                        ((FontHolder) findFontProvider.items).load(new LoadCallback(fontRequestCallback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    e = th;
                    fontRequestCallback.fail(e);
                    threadPoolExecutor.shutdown();
                }
            }
            // Any kind other than 0 is a WebView-ready callback.
            default -> ((WebViewCallback) this.first).onWebViewReady((WebView) this.second, (PageConfig) this.third);
        }
    }
}
