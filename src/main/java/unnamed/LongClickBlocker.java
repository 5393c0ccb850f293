package unnamed;

import android.view.View;

/** Consumes every long press, so the WebView shows no selection or context menu. */
public final class LongClickBlocker implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
