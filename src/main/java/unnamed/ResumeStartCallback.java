/*
 * Counts activities up on the owner: each post-resume forwards to dispatchResumed, and each
 * post-start raises startedCount.
 */
package unnamed;

import android.app.Activity;

public final class ResumeStartCallback extends LifecycleCallbacks {
   final ProcessLifecycleOwner owner;

   public ResumeStartCallback(ProcessLifecycleOwner owner) {
      this.owner = owner;
   }

   @Override
   public void onActivityPostResumed(Activity activity) {
      this.owner.dispatchResumed();
   }

   @Override
   public void onActivityPostStarted(Activity activity) {
      ProcessLifecycleOwner lifecycleOwner = this.owner;
      ++lifecycleOwner.startedCount;
      // Only the first started activity after a dispatched stop sends ON_START and clears the
      // flag.
      if (lifecycleOwner.startedCount == 1 && lifecycleOwner.stopDispatched) {
         lifecycleOwner.registry.handleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
         lifecycleOwner.stopDispatched = false;
      }

   }
}
