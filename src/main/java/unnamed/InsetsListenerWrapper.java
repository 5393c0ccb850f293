/*
 * Forwards window insets to an InsetsListener in wrapped form. Below API 30 it first dispatches
 * the raw insets to the wrapped view and remembers the last insets. After a changed set it asks
 * the host for another insets pass; from API 30 the listener's result is returned directly.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final InsetsListener listener;
    public WindowInsetsWrapper lastInsets;

    public InsetsListenerWrapper(View view, InsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View host, WindowInsets insets) {
        WindowInsetsWrapper windowInsets = WindowInsetsWrapper.wrap(insets, host);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 30) {
            ViewInsetsHelper.dispatchApplyWindowInsets(insets, this.view);
            // Below API 30, an unchanged set goes straight to the listener and skips the
            // re-request, so the pass triggered by requestApplyInsets does not request yet another
            // one.
            if (windowInsets.equals(this.lastInsets)) {
                return this.listener.onApplyInsets(host, windowInsets).unwrap();
            }
        }
        this.lastInsets = windowInsets;
        WindowInsetsWrapper result = this.listener.onApplyInsets(host, windowInsets);
        if (sdk >= 30) {
            return result.unwrap();
        }
        host.requestApplyInsets();
        return result.unwrap();
    }
}
