/*
 * Handles popups for two kinds of view, chosen by kind. Kind 0 wraps a single ActionMenuItemView.
 * Kind 1 wraps an ActionItemHolder whose menuState owns the overflow popup. getPopup finds the
 * popup, showPopup opens it and dismissPopup closes it; each one switches on kind and casts target
 * to match. In getPopup and showPopup, any kind other than 0 takes the holder path.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionItemForwarder extends ForwardingListener {
   public final byte kind;
   public final View target;

   /**
    * The listener is attached to sourceView, but popups are looked up through targetView, so the
    * two views may differ.
    */
   public ActionItemForwarder(ActionItemHolder targetView, ActionItemHolder sourceView) {
      super(sourceView);
      this.kind = 1;
      this.target = targetView;
   }

   public ActionItemForwarder(ActionMenuItemView view) {
      super(view);
      this.kind = 0;
      this.target = view;
   }

   @Override
   public final PopupController getPopup() {
      PopupController popup = null;
      byte kind = this.kind;
      View target = this.target;
      switch(kind) {
      case 0:
         ActionMenuItemView itemView = (ActionMenuItemView)target;
         // Each link in this chain may be null, and any null gives a null popup.
         ItemPopupCallback callback = itemView.popupCallback;
         if (callback != null) {
            PopupCallback actionPopup = ((MenuItemHolder)callback).menuState.actionPopup;
            if (actionPopup != null) {
               popup = actionPopup.getPopup();
            }
         }

         return popup;
      default:
         PopupCallback overflowPopup = ((ActionItemHolder)target).menuState.overflowPopup;
         return overflowPopup != null ? overflowPopup.getPopup() : popup;
      }
   }

   @Override
   public final boolean showPopup() {
      boolean result;
      byte kind = this.kind;
      View target = this.target;
      switch(kind) {
      case 0:
         ActionMenuItemView itemView = (ActionMenuItemView)target;
         Filter invoker = itemView.itemInvoker;
         if (invoker != null) {
            result = invoker.accept(itemView.itemData);
         } else {
            result = false;
         }

         // The result is true only when the invoker accepted the item and the popup it finds is
         // then showing.
         if (result) {
            PopupController popup = this.getPopup();
            if (popup != null) {
               result = popup.isShowing();
            } else {
               result = false;
            }

            if (result) {
               return true;
            }
         }

         return false;
      default:
         ActionItemHolder holder = (ActionItemHolder)target;
         holder.menuState.showOverflow();
         return true;
      }
   }

   @Override
   public boolean dismissPopup() {
      switch(this.kind) {
      case 1:
         ExpandableMenuState menuState = ((ActionItemHolder)this.target).menuState;
         boolean dismissed;
         // While an open is still pending, the overflow is left alone and false is returned.
         if (menuState.pendingOpen != null) {
            dismissed = false;
         } else {
            menuState.hideOverflow();
            dismissed = true;
         }

         return dismissed;
      default:
         return super.dismissPopup();
      }
   }
}
