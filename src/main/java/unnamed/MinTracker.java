package unnamed;

public final class MinTracker {
    public LifecycleState min;
    public StateObserver delegate;
    
    public final void track(DispatcherOwner owner, LifecycleEvent event){
        // hold the lower of the current and the target state while the delegate runs
        LifecycleState state = event.getTargetState();
        this.min = state.compareTo(min) < 0 ? state : min;
        this.delegate.onStateChanged(owner, event);
        // Once the delegate returns, min is the target state, even if that is higher.
        this.min = state;
    }
}
