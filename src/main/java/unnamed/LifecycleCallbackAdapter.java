/*
 * Keeps a ProcessLifecycleOwner's counts of resumed and started activities in step with activity
 * callbacks. Below API 29 it links each activity's report fragment to the owner's dispatcher. From
 * API 29 on, onActivityPreCreated registers a ResumeStartCallback, which counts up. The counting
 * down here and the counting up there share the owner's counters and its stop flags.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class LifecycleCallbackAdapter extends LifecycleCallbacks {
   final ProcessLifecycleOwner owner;

   public LifecycleCallbackAdapter(ProcessLifecycleOwner owner) {
      this.owner = owner;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // Below API 29 the dispatcher is attached through the report fragment.
      if (Build.VERSION.SDK_INT < 29) {
         Fragment fragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
         LifecycleReportFragment reportFragment = (LifecycleReportFragment)fragment;
         reportFragment.listener = this.owner.lifecycleDispatcher;
      }

   }

   @Override
   public void onActivityPaused(Activity activity) {
      ProcessLifecycleOwner lifecycleOwner = this.owner;
      --lifecycleOwner.resumedCount;
      if (lifecycleOwner.resumedCount == 0) {
         Handler handler = lifecycleOwner.handler;
         // Pause is not sent right away: delayedPause is posted to run 700 ms after the resumed
         // count reaches 0.
         handler.postDelayed(lifecycleOwner.delayedPause, 700L);
      }

   }

   @Override
   public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
      ActivityHook.registerCallbacks(activity, new ResumeStartCallback(this.owner));
   }

   @Override
   public void onActivityStopped(Activity activity) {
      ProcessLifecycleOwner lifecycleOwner = this.owner;
      --lifecycleOwner.startedCount;
      // ON_STOP is sent only when the last started activity stops and stopDeferred is set.
      // stopDispatched then lets the next first start send ON_START.
      if (lifecycleOwner.startedCount == 0 && lifecycleOwner.stopDeferred) {
         lifecycleOwner.registry.handleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
         lifecycleOwner.stopDispatched = true;
      }

   }
}
