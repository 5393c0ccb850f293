package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AnchoredPopupController owner;

    public PopupDismissListener(AnchoredPopupController owner) {
        this.owner = owner;
    }

    @Override  // android.widget.PopupWindow$OnDismissListener
    public final void onDismiss() {
        this.owner.dismiss();
    }
}
