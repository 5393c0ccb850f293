package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class MinTracker {
    public Lifecycle.State min;
    public LifecycleEventObserver delegate;
    
    public final void track(androidx.lifecycle.LifecycleOwner owner, Lifecycle.Event event){
        // hold the lower of the current and the target state while the delegate runs
        Lifecycle.State state = event.getTargetState();
        this.min = state.compareTo(min) < 0 ? state : min;
        this.delegate.onStateChanged(owner, event);
        // Once the delegate returns, min is the target state, even if that is higher.
        this.min = state;
    }
}
