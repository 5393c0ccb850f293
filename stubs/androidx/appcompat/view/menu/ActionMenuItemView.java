// Stand-in for AndroidX appcompat ActionMenuItemView: its item j, invoker m and popup callback o.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.widget.TextView;

import unnamed.Filter;
import unnamed.ItemPopupCallback;
import unnamed.MenuItemModel;

public class ActionMenuItemView extends TextView {
    public MenuItemModel j;
    public Filter m;
    public ItemPopupCallback o;

    public ActionMenuItemView(Context context) {
        super(context);
    }
}
