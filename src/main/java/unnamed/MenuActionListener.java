package unnamed;

import android.view.MenuItem;

/**
 * Listener for items of a {@link MenuAdapter}.
 */
public interface MenuActionListener
{

    /**
     * Called with the adapter and the item model concerned.
     *
     * @param menuAdapter menu adapter
     * @param item item model
     */
    void onItemChanged(final MenuAdapter menuAdapter, final MenuItemModel item);

    /**
     * Called with the adapter and the menu item concerned.
     *
     * @param menuAdapter menu adapter
     * @param item menu item
     */
    void onMenuItemSelected(final MenuAdapter menuAdapter, final MenuItem item);

}
