package unnamed;

import android.app.Activity;
import android.os.Build;
import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * Runs the most recently added enabled back callback; with none, the fallback (the platform's
 * default back). From API 33 it is also registered with the platform OnBackInvokedDispatcher.
 * The no-argument constructor and the register/findHandler members serve AppStateHolder's
 * navigation-event mirror, which has no caller.
 */
public final class BackDispatcher {
    public final ArrayList<ToggleGroup> callbacks = new ArrayList<>();
    public final Runnable fallback;
    public int activePriority;
    public HandlerEntry activeEntry;
    public BackHandler activeHandler;
    public final Events events = new Events();

    /** The events the navigation-event mirror emits. */
    public static final class Events {
        public final ArrayList<Object> emitted = new ArrayList<>();

        public void emit(Object event) {
            emitted.add(event);
        }
    }

    public BackDispatcher() {
        this.fallback = null;
    }

    public void register(AppStateHolder owner, BackHandler handler, int priority) {
    }

    public HandlerEntry findHandler(int priority) {
        return null;
    }

    public BackDispatcher(Activity activity, Runnable fallback) {
        this.fallback = fallback;
        if (Build.VERSION.SDK_INT >= 33) {
            activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, this::onBackPressed);
        }
    }

    /** The callback is dropped when owner is destroyed. */
    public void addCallback(ToggleGroup callback, LifecycleOwner owner) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        callbacks.add(callback);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) callbacks.remove(callback);
        });
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            ToggleGroup callback = callbacks.get(i);
            if (callback.enabled) {
                callback.refresh();
                return;
            }
        }
        fallback.run();
    }
}
