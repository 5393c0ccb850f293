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

    public SelectionUpdater(DropdownHolder owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        DropdownHolder owner = this.owner;
        switch (this.mode) {
            case 0:
                ListPopup listPopup = owner.list;
                if (listPopup != null) {
                    listPopup.setListSelectionHidden(true);
                    listPopup.requestLayout();
                    return;
                }
                return;
            default:
                View view = owner.list;
                // Acts only when the view is attached, holds more items than child views, and has
                // at most owner.maxItems children. Only then is the input method mode set and owner.show()
                // called.
                if (view != null && view.isAttachedToWindow() && owner.list.getCount() > owner.list.getChildCount() && owner.list.getChildCount() <= owner.maxItems) {
                    owner.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    owner.show();
                    return;
                }
                return;
        }
    }
}
