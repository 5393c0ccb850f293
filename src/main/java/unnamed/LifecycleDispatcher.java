/*
 * Hooks an activity into lifecycle reporting and routes events to the tracker the activity exposes
 * through DispatcherOwner. injectFragment sets up reporting: on API 29 and later it registers
 * platform activity callbacks, and it adds a report fragment under a fixed tag. addCallback then
 * delivers each event to the owner's tracker.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;

/**
 * Attaches the lifecycle report fragment to an activity and forwards lifecycle events to the
 * activity's registry.
 */
public abstract class LifecycleDispatcher {

    public static void injectFragment(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.ActivityCallbacks());
        }
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup stops a second call from adding a duplicate fragment.
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction()
                    .add(new LifecycleReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit now, so a lookup by tag straight afterwards already finds the
            // fragment.
            manager.executePendingTransactions();
        }
    }

    public static void addCallback(Activity activity, Lifecycle.Event event) {
        // An activity that is not a DispatcherOwner, or whose tracker is null, drops the event
        // without any error.
        if (activity instanceof DispatcherOwner) {
            LifecycleTracker backDispatcher = ((DispatcherOwner) activity).getBackDispatcher();
            if (backDispatcher != null) {
                backDispatcher.handleEvent(event);
            }
        }
    }

}
