package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The mode picks the action: 0 runs the first branch, and any other value runs the second. A null
 * owner.list makes either branch do nothing.
 */
public final class SelectionUpdater implements Runnable {
    public final byte mode;
    public final DropdownHolder owner;

    public SelectionUpdater(DropdownHolder popupWindow, byte b) {
        this.mode = b;
        this.owner = popupWindow;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        DropdownHolder popupWindow = this.owner;
        switch (b) {
            case 0:
                ListPopup listPopup = popupWindow.list;
                if (listPopup != null) {
                    listPopup.setListSelectionHidden(true);
                    listPopup.requestLayout();
                    return;
                }
                return;
            default:
                View view = popupWindow.list;
                // Acts only when the view is attached, holds more items than child views, and has
                // at most owner.maxItems children. Only then is the input method mode set and owner.show()
                // called.
                if (view != null && view.isAttachedToWindow() && popupWindow.list.getCount() > popupWindow.list.getChildCount() && popupWindow.list.getChildCount() <= popupWindow.maxItems) {
                    popupWindow.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    popupWindow.show();
                    return;
                }
                return;
        }
    }
}
