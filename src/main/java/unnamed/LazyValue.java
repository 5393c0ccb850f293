/*
 * Computes a value on the first getValue call, caches it and then drops the initializer. It uses
 * double-checked locking on the object itself, with a sentinel marking a value not yet computed.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
    public Action initializer;
    public volatile Object value;
    public final Object lock;

    public LazyValue(Action action) {
        this.initializer = action;
        this.value = ContextKeys.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        // Fast path: reading the volatile field without locking is enough once a value has been
        // stored.
        Object current = this.value;
        ContextKeys uninitialized = ContextKeys.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            current = this.value;
            // Rechecked under the lock so concurrent first callers run the initializer only once.
            // If it throws, the sentinel and initializer stay in place for a later retry.
            if (current == uninitialized) {
                Action action = this.initializer;
                current = action.invoke();
                this.value = current;
                this.initializer = null;
            }
        }
        return current;
    }

    @Override
    public final String toString() {
        // Checks the sentinel directly, so toString never triggers initialization.
        return this.value != ContextKeys.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
