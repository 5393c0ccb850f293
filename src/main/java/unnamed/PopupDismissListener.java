/*
 * Forwards a PopupWindow dismissal to the owning controller's dismiss method, so the controller
 * learns when its window closes.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AnchoredPopupController owner;

    public PopupDismissListener(AnchoredPopupController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.dismiss();
    }
}
