package unnamed;

import android.app.Activity;

/**
 * The "androidx:appcompat" saved-state provider. Without an AppCompat delegate there is no
 * delegate state to save.
 */
public final class StateProvider {
    public final Activity activity;

    public StateProvider(Activity activity) {
        this.activity = activity;
    }
}
