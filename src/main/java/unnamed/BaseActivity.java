/*
 * Forwards each activity callback to the lifecycle registry. Create, start and resume are raised
 * after the framework's own callback; pause, stop and destroy are raised before it, so observers
 * see the activity going down while it is still valid. Context listeners run before onCreate.
 * Results go to the result registry first. Back presses go to a BackDispatcher created on first
 * use, whose fallback is the platform back.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * The activity base the app needs from AndroidX's ComponentActivity stack, written over
 * android.app.Activity: the lifecycle pushed from the on* callbacks, a saved-state registry,
 * context listeners, the activity-result registry and the back dispatcher.
 */
public abstract class BaseActivity extends LifecycleActivity {
    public final SavedStateController savedStateController = new SavedStateController();
    public final ResultRegistry resultRegistry = new ResultRegistry(this);
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final LifecycleTracker lifecycleTracker = registry;
    public final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    private BackDispatcher backDispatcher;
    public final Supplier<BackDispatcher> backDispatcherHolder = () -> {
        // Built on the first get, so the dispatcher and its API 33 platform registration exist
        // only once needed; super::onBackPressed is the fallback because this class's override
        // would call straight back into the dispatcher.
        if (backDispatcher == null) backDispatcher = new BackDispatcher(this, super::onBackPressed);
        return backDispatcher;
    };

    public final void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners run before super.onCreate and before ON_CREATE is dispatched.
        for (ContextListener listener : contextListeners) listener.onContextAvailable(this);
        super.onCreate(savedInstanceState);
        registry.handleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        registry.handleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        registry.handleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        registry.handleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        registry.handleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // ON_DESTROY goes out before the coroutine scope is cancelled and before the framework's
        // teardown.
        registry.handleEvent(Lifecycle.Event.ON_DESTROY);
        // The activity's coroutine scope (CoroutineUtils.scopeOf) ends with it.
        CoroutineUtils.cancelScope(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // False means no launcher in the registry owns requestCode, so the result falls through to
        // the framework.
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        backDispatcherHolder.get().onBackPressed();
    }
}
