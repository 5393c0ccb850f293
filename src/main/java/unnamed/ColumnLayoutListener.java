/*
 * Schedules the panel's column recompute on the view's message queue after a layout pass changes
 * the view's width.
 */
package unnamed;

import android.view.View;

/** Posts a column recompute whenever the grid's width changes. */
public final class ColumnLayoutListener implements View.OnLayoutChangeListener {
    public final GamesPanel panel;

    public ColumnLayoutListener(GamesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            // Removing any pending runnable first means several width changes before it runs queue
            // just one recompute.
            v.removeCallbacks(panel.layoutRunnable);
            v.post(panel.layoutRunnable);
        }
    }
}
