package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go first to the decor view's unhandled-key dispatch, and only then through normal
 * dispatch.
 */
public abstract class LifecycleActivity extends Activity implements DispatcherOwner, KeyEventTarget {

    public final LifecycleTracker registry = new LifecycleTracker(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        // Gives callers a path to the platform dispatch that bypasses the override below.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        // If the decor view dispatch returns true, the event counts as handled and normal dispatch
        // is skipped.
        return RealDecoder.dispatchUnhandledKeyEvent(decorView, keyEvent) ? true : ReflectionUtil.dispatchKeyEvent(this, decorView, this, keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        return RealDecoder.dispatchUnhandledKeyEvent(decorView, keyEvent) ? true : super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int flags = AppFlags.flags;
        LifecycleReporter.injectFragment(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        LifecycleTracker lifecycleTracker = this.registry;
        // The tracker's main-thread check runs before the state changes.
        lifecycleTracker.checkMainThread("setCurrentState");
        // The state moves to CREATED before the platform saves instance state.
        lifecycleTracker.moveToState(LifecycleState.CREATED);
        super.onSaveInstanceState(bundle);
    }
}
