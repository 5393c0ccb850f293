/*
 * Releases one hold on a shared counter. The first close marks the handle closed and decrements
 * the AtomicInteger stored under key in counters.counterMap, if present. Later closes do nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterHandle implements AutoCloseable {
    public final StorageDirectory counters;
    public volatile boolean closed;
    public final String key;

    public CounterHandle(final StorageDirectory counters, final String key) {
        super();
        this.counters = counters;
        this.key = key;
    }

    @Override
    public final void close() {
        if (!this.closed) {
            this.closed = true;
            final AtomicInteger count = this.counters.counterMap.get(this.key);
            if (count != null) {
                count.decrementAndGet();
            }
        }
    }
}
