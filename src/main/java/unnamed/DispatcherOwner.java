package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * Implemented by activities that expose the {@link LifecycleRegistry} their lifecycle events go to.
 *
 * @see LifecycleDispatcher#addCallback(android.app.Activity, LifecycleEvent)
 */
public interface DispatcherOwner extends LifecycleOwner {
    /**
     * @return {@link LifecycleRegistry} that this owner dispatches events to, or null.
     */
    LifecycleTracker getBackDispatcher();
}
