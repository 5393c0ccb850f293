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

    /**
     * The volatile read skips the lock once set. The second read under the lock runs the
     * initializer at most once, then drops it. If it throws, the next call retries.
     */
    public final Object getValue() {
        Object _v1 = this.value;
        ContextKeys object = ContextKeys.UNINITIALIZED;
        if (_v1 != object) {
            return _v1;
        }
        synchronized (this.lock) {
            _v1 = this.value;
            if (_v1 == object) {
                Action action = this.initializer;
                _v1 = action.invoke();
                this.value = _v1;
                this.initializer = null;
            }
        }
        return _v1;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Does not trigger initialization.
        return this.value != ContextKeys.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
