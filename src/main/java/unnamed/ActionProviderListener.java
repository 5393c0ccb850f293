/*
 * Reacts to an action provider's visibility change by flagging the owning menu's visible-item list
 * as stale and telling the menu its items changed. Nothing happens until presenterRef has been
 * set.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderListener implements ActionProvider.VisibilityListener {

    public final ActionProvider provider;
    public RouteHandler presenterRef;

    public ActionProviderListener(MenuItemWrapper wrapper, ActionProvider actionProvider) {
        provider = actionProvider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        RouteHandler presenter = presenterRef;
        if (presenter != null) {
            MenuAdapter adapter =  ((MenuItemModel)presenter.item).menu;
            adapter.visibleItemsStale = true;
            adapter.onItemsChanged(true);
        }
    }
}
