package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** The request callback and executor a font load reports to. */
public final class LoadCallback {
    public final CoroutineUtils callback;
    public final ThreadPoolExecutor executor;

    public LoadCallback(CoroutineUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

}
