/*
 * Keeps the current Lifecycle.State and one MinTracker per observer. handleEvent and moveToState
 * change the state, then sync each observer toward it in the order the observers were added.
 * addObserver syncs a new observer at once. Every mutating call must run on the main thread.
 */
package unnamed;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The activity's lifecycle registry: holds the current state and brings each observer up or down
 * to it, one event at a time.
 */
public final class LifecycleTracker extends Lifecycle {
    /**
     * Weak, so the registry does not keep its owner alive; once the owner is collected, sync
     * dispatches nothing.
     */
    public final WeakReference<LifecycleOwner> owner;
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final LinkedHashMap<LifecycleObserver, MinTracker> observers = new LinkedHashMap<>();

    public LifecycleTracker(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        checkMainThread("addObserver");
        MinTracker tracker = new MinTracker();
        // A new observer starts at INITIALIZED and is stepped up: with state RESUMED it gets
        // ON_CREATE, ON_START, then ON_RESUME. After DESTROYED it starts there and gets no events.
        tracker.min = state == Lifecycle.State.DESTROYED ? Lifecycle.State.DESTROYED : Lifecycle.State.INITIALIZED;
        tracker.delegate = Lifecycling.lifecycleEventObserver(observer);
        // Adding an observer that is already present keeps its existing tracker and sends nothing.
        if (observers.putIfAbsent(observer, tracker) != null) return;
        sync(tracker);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        checkMainThread("removeObserver");
        observers.remove(observer);
    }

    public void checkMainThread(String method) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Method " + method + " must be called on the main thread");
        }
    }

    public void handleEvent(Lifecycle.Event event) {
        checkMainThread("handleLifecycleEvent");
        moveToState(event.getTargetState());
    }

    public void moveToState(Lifecycle.State next) {
        if (state == next) return;
        state = next;
        // Iterates a copy because observer callbacks may add or remove observers; the
        // containsValue check skips any removed in the meantime.
        for (MinTracker tracker : new ArrayList<>(observers.values())) {
            if (observers.containsValue(tracker)) sync(tracker);
        }
    }

    private void sync(MinTracker tracker) {
        LifecycleOwner lifecycleOwner = owner.get();
        if (lifecycleOwner == null) return;
        // The containsValue check ends the walk if the observer removes itself during a callback.
        while (tracker.min.compareTo(state) < 0 && observers.containsValue(tracker)) {
            tracker.track(lifecycleOwner, Lifecycle.Event.upFrom(tracker.min));
        }
        while (tracker.min.compareTo(state) > 0 && observers.containsValue(tracker)) {
            tracker.track(lifecycleOwner, Lifecycle.Event.downFrom(tracker.min));
        }
    }
}
