/*
 * Turns activity lifecycle callbacks into Lifecycle events for LifecycleDispatcher.addCallback.
 * The source depends on the API level, so each event is sent once. Below API 29 the fragment
 * forwards its own callbacks. ActivityCallbacks uses the Pre and Post hooks that exist from API
 * 29.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Forwards its activity's lifecycle to the activity's registry (LifecycleDispatcher.addCallback).
 * From API 29 the ActivityCallbacks do this; below it the fragment's own callbacks do.
 */
public final class LifecycleReportFragment extends Fragment {
    /** The process lifecycle's dispatcher, set below API 29 when an activity is created. */
    public Object listener;

    /**
     * The same guard keeps the fragment silent from API 29, because ActivityCallbacks already
     * reports these events there and a second report would repeat each one.
     */
    private void dispatch(Lifecycle.Event event) {
        if (android.os.Build.VERSION.SDK_INT < 29) LifecycleDispatcher.addCallback(getActivity(), event);
    }

    /**
     * ON_CREATE comes from onActivityCreated, which runs after the activity's onCreate has
     * returned.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); dispatch(Lifecycle.Event.ON_CREATE); }
    @Override public void onStart() { super.onStart(); dispatch(Lifecycle.Event.ON_START); }
    @Override public void onResume() { super.onResume(); dispatch(Lifecycle.Event.ON_RESUME); }
    @Override public void onPause() { super.onPause(); dispatch(Lifecycle.Event.ON_PAUSE); }
    @Override public void onStop() { super.onStop(); dispatch(Lifecycle.Event.ON_STOP); }
    @Override public void onDestroy() { super.onDestroy(); dispatch(Lifecycle.Event.ON_DESTROY); }

    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Upward events (create, start, resume) come from Post hooks, after the activity's own
         * callback has run.
         */
        @Override public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) { LifecycleDispatcher.addCallback(activity, Lifecycle.Event.ON_CREATE); }
        @Override public void onActivityPostStarted(Activity activity) { LifecycleDispatcher.addCallback(activity, Lifecycle.Event.ON_START); }
        @Override public void onActivityPostResumed(Activity activity) { LifecycleDispatcher.addCallback(activity, Lifecycle.Event.ON_RESUME); }
        /**
         * Downward events (pause, stop, destroy) come from Pre hooks, before the activity's own
         * callback, so observers are told while the activity is still in the earlier state.
         */
        @Override public void onActivityPrePaused(Activity activity) { LifecycleDispatcher.addCallback(activity, Lifecycle.Event.ON_PAUSE); }
        @Override public void onActivityPreStopped(Activity activity) { LifecycleDispatcher.addCallback(activity, Lifecycle.Event.ON_STOP); }
        @Override public void onActivityPreDestroyed(Activity activity) { LifecycleDispatcher.addCallback(activity, Lifecycle.Event.ON_DESTROY); }
        /**
         * The plain callbacks are required by the interface and do nothing, because the Pre and
         * Post hooks carry every event.
         */
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }
}
