// Stand-in for AndroidX appcompat MenuBuilder: the menu of an action mode or popup.
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class MenuAdapter {
    public boolean expanded;
    public boolean visibleItemsStale;
    public ActionModeCallback callback;
    public MenuItemModel expandedItem;
    public ArrayList nonActionItems = new ArrayList();

    public MenuAdapter(Context context) {
    }

    /**
     * Update, flagging and change calls do nothing, and openSubMenu never opens, unlike
     * AppCompat's MenuBuilder.
     */
    public void beginUpdate() {
    }

    public void flagActionItems() {
    }

    public void endUpdate() {
    }

    public void onItemsChanged(boolean structureChanged) {
    }

    public boolean openSubMenu(MenuItemModel item, Object presenter, int flags) {
        return false;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
