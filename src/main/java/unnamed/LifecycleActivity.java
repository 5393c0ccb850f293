/*
 * Base Activity that owns one LifecycleTracker and exposes it both as its Lifecycle and as its
 * back dispatcher. Key events go to the platform dispatch, and the tracker is moved to CREATED
 * before instance state is saved.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleActivity extends Activity implements DispatcherOwner, KeyEventTarget {

    /**
     * Created together with the activity; getLifecycle and getBackDispatcher both return this same
     * instance.
     */
    public final LifecycleTracker registry = new LifecycleTracker(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        View decorView = getWindow().getDecorView();
        // getClass forces a null check, so a window without a decor view fails before dispatch.
        decorView.getClass();
        // From API 28 the platform dispatch runs the decor view's unhandled-key listeners itself.
        return superDispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        return super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LifecycleTracker lifecycleTracker = this.registry;
        // The state change is checked to run on the main thread, and it reaches CREATED before the
        // platform writes the bundle.
        lifecycleTracker.checkMainThread("setCurrentState");
        lifecycleTracker.moveToState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @Override
    public final LifecycleTracker getBackDispatcher() {
        return registry;
    }
}
