// Stand-in for AndroidX appcompat ListMenuItemView: the row of abc_popup_menu_item_layout.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MenuItemRow extends LinearLayout {
    public MenuItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(MenuItemModel item) {
    }
}
