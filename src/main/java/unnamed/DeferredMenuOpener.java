/*
 * Runnable that first collapses the pending submenu, if there is one, and then asks the presenter
 * to open the clicked item's submenu. It opens the submenu only when the item is enabled and has a
 * submenu. The holder's popup presenter has its dispatching flag raised only for the duration of
 * the collapse.
 */
package unnamed;

/** Deferred handling of a clicked menu item: closes the pending submenu, then opens the item's submenu. */
public final class DeferredMenuOpener implements Runnable {
    public final RouteHandler menuHolder;
    public final PopupHelper pendingSubmenu;
    public final MenuItemModel clicked;
    public final MenuAdapter presenter;

    public DeferredMenuOpener(RouteHandler menuHolder, PopupHelper pendingSubmenu, MenuItemModel clicked, MenuAdapter presenter) {
        this.menuHolder = menuHolder;
        this.pendingSubmenu = pendingSubmenu;
        this.clicked = clicked;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The holder's popup presenter must be a CompactPopupPresenter, or this cast throws.
        var popupPresenter = (CompactPopupPresenter) menuHolder.popupPresenter;
        var submenuPresenter = pendingSubmenu;
        if (submenuPresenter != null) {
            popupPresenter.dispatching = true;
            submenuPresenter.menuPresenter.setExpanded(false);
            popupPresenter.dispatching = false;
        }
        var item = clicked;
        if (item.isEnabled() && item.hasSubMenu()) {
            presenter.openSubMenu(item, null, 4);
        }
    }
}
