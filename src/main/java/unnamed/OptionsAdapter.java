/*
 * Lists a popup menu's non-action items while hiding its expanded item. selectedIndex holds that
 * item's position, and getItem and getCount shift by one around it. Every read of the item list
 * calls flagActionItems first. notifyDataSetChanged recomputes the hidden position before
 * observers are told.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import vn.eldevan.kidsgamesplayer.R;

/**
 * Adapter for popup menu items. The menu's expanded item, if any, is
 * skipped so it doesn't appear in the list.
 */
public final class OptionsAdapter extends BaseAdapter {

    public final PopupMenuHost host;
    /**
     * -1 means no item is hidden and positions map straight through.
     */
    public int selectedIndex = -1;

    public OptionsAdapter(PopupMenuHost host) {
        this.host = host;
        refreshSelection();
    }

    public final void refreshSelection() {
        MenuAdapter menuAdapter = host.menu;
        MenuItemModel selectedItem = menuAdapter.expandedItem;
        if (selectedItem != null) {
            menuAdapter.flagActionItems();
            ArrayList items = menuAdapter.nonActionItems;
            for (int i = 0, size = items.size(); i < size; i++) {
                // Items are matched by identity with the expanded item.
                if ((MenuItemModel) items.get(i) == selectedItem) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        selectedIndex = -1;
    }

    @Override
    public MenuItemModel getItem(int position) {
        MenuAdapter adapter = host.menu;
        adapter.flagActionItems();
        ArrayList items = adapter.nonActionItems;
        int selIdx = selectedIndex;
        // For example, with index 2 hidden, position 2 maps to item 3, while position 1 stays 1.
        int actualIdx = (selIdx >= 0 && position >= selIdx) ? position + 1 : position;
        return (MenuItemModel) items.get(actualIdx);
    }

    @Override
    public int getCount() {
        MenuAdapter adapter = host.menu;
        adapter.flagActionItems();
        int total = adapter.nonActionItems.size();
        return selectedIndex >= 0 ? total - 1 : total;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view must be a MenuItemRow for the cast in bind.
        if (convertView == null) {
            convertView = host.inflater.inflate(R.layout.abc_popup_menu_item_layout, parent, false);
        }
        ((MenuItemRow) convertView).bind(getItem(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputed first so observers see the updated count.
        refreshSelection();
        super.notifyDataSetChanged();
    }
}
