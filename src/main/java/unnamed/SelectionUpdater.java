package unnamed;

import android.view.View;

/**
 * The mode picks the action: 0 runs the first branch, and any other value runs the second. A null
 * owner.d makes either branch do nothing.
 */
public final class SelectionUpdater implements Runnable {
    public final byte mode;
    public final en owner;

    public SelectionUpdater(en appCompatDelegateImpl, byte b) {
        this.mode = b;
        this.owner = appCompatDelegateImpl;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        en appCompatDelegateImpl = this.owner;
        switch (b) {
            case 0:
                be listPopup = appCompatDelegateImpl.d;
                if (listPopup != null) {
                    listPopup.setListSelectionHidden(true);
                    listPopup.requestLayout();
                    return;
                }
                return;
            default:
                View view = appCompatDelegateImpl.d;
                // Acts only when the view is attached, holds more items than child views, and has
                // at most owner.n children. Only then is the input method mode set and owner.d()
                // called.
                if (view != null && view.isAttachedToWindow() && appCompatDelegateImpl.d.getCount() > appCompatDelegateImpl.d.getChildCount() && appCompatDelegateImpl.d.getChildCount() <= appCompatDelegateImpl.n) {
                    appCompatDelegateImpl.z.setInputMethodMode(2);
                    appCompatDelegateImpl.d();
                    return;
                }
                return;
        }
    }
}
