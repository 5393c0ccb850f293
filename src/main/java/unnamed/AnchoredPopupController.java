/*
 * Builds and shows a popup menu tied to an anchor view, picking one of two presenter kinds by
 * screen size. Gravity, menu, modality and the anchor are kept in public fields and copied into
 * the presenter only when getPopup first creates it. showAt then sets offsets and shows the
 * presenter. dismiss drops the cached presenter, so the next show builds a fresh one from the
 * current field values, and then calls the optional dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import vn.eldevan.kidsgamesplayer.R;

public class AnchoredPopupController {
    public final Context context;
    public final MenuAdapter adapter;
    public final boolean isOverflowMenu;
    public final int popupStyleRes;

    public int gravity = Gravity.START;
    public View anchorView;
    public PopupCallback popup;
    public MenuModel menu;
    public boolean isModal;
    public PopupWindow.OnDismissListener dismissListener;
    /**
     * Handed to each new presenter as its dismiss listener, holding a reference back to this
     * controller.
     */
    public final PopupDismissListener itemCallback = new PopupDismissListener(this);

    public AnchoredPopupController(
        Context context,
        MenuAdapter adapter,
        View anchorView,
        boolean isOverflowMenu,
        int popupStyleRes,
        int styleAttr
    ) {
        this.context = context;
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.isOverflowMenu = isOverflowMenu;
        this.popupStyleRes = popupStyleRes;
    }

    /**
     * Creates the presenter lazily and returns the cached one until dismiss clears it, so field
     * changes made after creation do not reach an existing presenter.
     */
    public final PopupCallback getPopup() {
        PopupCallback popup = this.popup;
        if (popup == null) {
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // Uses the shorter side of the full display size, so the choice does not flip with
            // orientation; a 1080x2400 display gives 1080.
            int width = Math.min(point.x, point.y);
            int minSmallestWidth = context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
            if (width >= minSmallestWidth) {
                popup = new CompactPopupPresenter(context, anchorView, popupStyleRes, isOverflowMenu);
            } else {
               popup = new ListPopupPresenter(context, adapter, anchorView, popupStyleRes, isOverflowMenu);
            }

            // The settings are applied once here, which is why they must be set on the fields
            // before the first show.
            popup.setAdapter(adapter);
            popup.setDismissListener(itemCallback);
            popup.setAnchorView(anchorView);
            popup.setMenu(menu);
            popup.setModal(isModal);
            popup.setGravity(gravity);

            this.popup = popup;
        }

        return popup;
    }

    /**
     * Returns false, without building a presenter, when none exists yet.
     */
    public final boolean isShowing() {
        PopupCallback popup = this.popup;
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // Cleared before the listener runs, so a listener that shows the popup again gets a new
        // presenter.
        popup = null;
        PopupWindow.OnDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean hasCoordinates, boolean touchModal) {
        PopupCallback popup = getPopup();
        popup.setTouchModal(touchModal);
        if (hasCoordinates) {
            // When the gravity resolves to right in the anchor's layout direction, x is moved left
            // by the anchor width before it is used.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // Square of 48dp centred on the given point
            float density = context.getResources().getDisplayMetrics().density;
            // At density 2.0 this is 48 px, so x=100 and y=200 give bounds (52, 152, 148, 248).
            int halfSize = (int) (density * 48.0f / 2.0f);
            popup.anchorBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        popup.show();
    }
}
