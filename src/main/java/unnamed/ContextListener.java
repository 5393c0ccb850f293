package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Runs when the activity's context is available, before onCreate. AppCompat installed its delegate
 * here; this app has no AppCompat delegate, so there is nothing to install.
 */
public final class ContextListener {
    public final Activity activity;

    public ContextListener(Activity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
    }
}
