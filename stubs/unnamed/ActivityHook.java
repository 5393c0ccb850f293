// Stand-in for AndroidX lifecycle ReportFragment: API 29 callback registration.
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityHook {
    public static void registerCallbacks(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
