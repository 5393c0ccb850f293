/*
 * Reads the popup window, handler and updater from the shared DropdownHolder on every touch, so a
 * change to that holder takes effect at the next event.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/** Runs the popup's updater a quarter second after a touch inside the showing popup; cancels it on release. */
public final class PopupTouchListener implements View.OnTouchListener {
    public final DropdownHolder owner;

    public PopupTouchListener(DropdownHolder popup) {
        this.owner = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DropdownHolder popup = this.owner;
        PopupUpdater updater = popup.updater;
        Handler handler = popup.handler;
        PopupWindow window = popup.popup;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Coordinates are relative to the touched view and are checked against the window's size,
        // so only a press at x 0 to width-1 and y 0 to height-1 posts the update.
        if (action == MotionEvent.ACTION_DOWN && window != null && window.isShowing()
                && x >= 0 && x < window.getWidth()
                && y >= 0 && y < window.getHeight()) {
            handler.postDelayed(updater, 250);
        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(updater);
        }

        // Returns false so the view still handles the touch itself.
        return false;
    }
}
