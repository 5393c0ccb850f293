// Stand-in for AndroidX appcompat MenuPopup: the popup an AnchoredPopupController builds.
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

public class PopupCallback {
    public Rect anchorBounds;

    public void setAdapter(MenuAdapter adapter) {
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
    }

    public void setAnchorView(View anchor) {
    }

    public void setMenu(MenuModel menu) {
    }

    public void setModal(boolean modal) {
    }

    public void setGravity(int gravity) {
    }

    public void setTouchModal(boolean touchModal) {
    }

    public void setHorizontalOffset(int x) {
    }

    public void setVerticalOffset(int y) {
    }

    /**
     * Always false, even after show, which displays nothing; real menu popups report their window.
     */
    public boolean isShowing() {
        return false;
    }

    public void show() {
    }

    public PopupController getPopup() {
        return null;
    }
}
