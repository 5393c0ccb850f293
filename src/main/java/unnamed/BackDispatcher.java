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
 */
public final class BackDispatcher {
    public final ArrayList<ToggleGroup> callbacks = new ArrayList<>();
    public final Runnable fallback;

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
