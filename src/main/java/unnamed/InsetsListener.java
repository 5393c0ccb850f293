package unnamed;

import android.view.View;

/** A window-insets listener over the WindowInsetsWrapper. */
public interface InsetsListener {
    WindowInsetsWrapper onApplyInsets(View host, WindowInsetsWrapper insets);
}
