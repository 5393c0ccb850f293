// Stand-in for AndroidX appcompat ActionMenuItemView: its item, invoker and popup callback.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.widget.TextView;

import unnamed.Filter;
import unnamed.ItemPopupCallback;
import unnamed.MenuItemModel;

public class ActionMenuItemView extends TextView {
    public MenuItemModel itemData;
    public Filter itemInvoker;
    public ItemPopupCallback popupCallback;

    public ActionMenuItemView(Context context) {
        super(context);
    }
}
