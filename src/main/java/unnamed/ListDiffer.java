package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The adapter's current list (AsyncListDiffer-like). A new list replaces the old one whole, on the
 * main thread; a submission overtaken by a newer one is dropped.
 */
public final class ListDiffer {
    public final GamesAdapter updateCallback;
    public final Config config;
    public int generation;
    public List list;
    public List readOnlyList = Collections.emptyList();

    public ListDiffer(GamesAdapter updateCallback, Executor executor) {
        this.updateCallback = updateCallback;
        this.config = new Config(executor);
    }

    public void onCurrentListChanged() {
    }

    public static final class Config {
        public final Object backgroundExecutor;

        public Config(Executor backgroundExecutor) {
            this.backgroundExecutor = backgroundExecutor;
        }
    }
}
