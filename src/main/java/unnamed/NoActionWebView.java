/*
 * A WebView that refuses every action mode, so text selection toolbars never appear.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.webkit.WebView;

public final class NoActionWebView extends WebView {
    public NoActionWebView(Context context) {
        super(context);
    }

    /**
     * Null means no action mode is started.
     */
    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }
}
