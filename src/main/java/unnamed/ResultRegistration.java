/*
 * Lifecycle observer that ties one key's result callback to the registry. While started, a
 * dispatched result goes straight to deliver; outside that window, ResultRegistry.dispatchResult
 * parks it in pendingResults until the next ON_START.
 */
package unnamed;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Binds a result callback to its key from ON_START to ON_STOP; ON_DESTROY drops the key. */
public final class ResultRegistration implements LifecycleEventObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract contract;

    public ResultRegistration(ResultRegistry registry, String key, ResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.keyToCallback.put(key, this);
            // Removing the parked result before it is delivered means it is handed over only once.
            // For example, a result that arrives while the activity is stopped is delivered at the
            // next start.
            Object[] pending = registry.pendingResults.remove(key);
            if (pending != null) deliver((Integer) pending[0], (Intent) pending[1]);
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.keyToCallback.remove(key);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // This also detaches the key's observers from its lifecycle.
            registry.unregister(key);
        }
    }

    public void deliver(int resultCode, Intent data) {
        callback.onActivityResult(contract.parseResult(resultCode, data));
    }
}
