// Stand-in for AndroidX appcompat MenuItemWrapperICS: a framework MenuItem over a support item; every call goes to the item.
package unnamed;

import android.content.Context;
import android.view.MenuItem;

public class MenuItemWrapper implements MenuItem {
    public final MenuItemKey item;

    /**
     * The context is dropped here, while AppCompat keeps it for wrapping submenus and action
     * views.
     */
    public MenuItemWrapper(Context context, MenuItemKey item) {
        this.item = item;
    }

    public int getItemId() { return item.getItemId(); }
    public int getGroupId() { return item.getGroupId(); }
    public int getOrder() { return item.getOrder(); }
    /**
     * Setters return the support item, not this wrapper as AppCompat does, so chained calls reach
     * the unwrapped item.
     */
    public android.view.MenuItem setTitle(java.lang.CharSequence title) { return item.setTitle(title); }
    public android.view.MenuItem setTitle(int titleRes) { return item.setTitle(titleRes); }
    public java.lang.CharSequence getTitle() { return item.getTitle(); }
    public android.view.MenuItem setTitleCondensed(java.lang.CharSequence title) { return item.setTitleCondensed(title); }
    public java.lang.CharSequence getTitleCondensed() { return item.getTitleCondensed(); }
    public android.view.MenuItem setIcon(android.graphics.drawable.Drawable icon) { return item.setIcon(icon); }
    public android.view.MenuItem setIcon(int iconRes) { return item.setIcon(iconRes); }
    public android.graphics.drawable.Drawable getIcon() { return item.getIcon(); }
    public android.view.MenuItem setIntent(android.content.Intent intent) { return item.setIntent(intent); }
    public android.content.Intent getIntent() { return item.getIntent(); }
    public android.view.MenuItem setShortcut(char numericChar, char alphaChar) { return item.setShortcut(numericChar, alphaChar); }
    public android.view.MenuItem setNumericShortcut(char numericChar) { return item.setNumericShortcut(numericChar); }
    public char getNumericShortcut() { return item.getNumericShortcut(); }
    public android.view.MenuItem setAlphabeticShortcut(char alphaChar) { return item.setAlphabeticShortcut(alphaChar); }
    public char getAlphabeticShortcut() { return item.getAlphabeticShortcut(); }
    public android.view.MenuItem setCheckable(boolean checkable) { return item.setCheckable(checkable); }
    public boolean isCheckable() { return item.isCheckable(); }
    public android.view.MenuItem setChecked(boolean checked) { return item.setChecked(checked); }
    public boolean isChecked() { return item.isChecked(); }
    public android.view.MenuItem setVisible(boolean visible) { return item.setVisible(visible); }
    public boolean isVisible() { return item.isVisible(); }
    public android.view.MenuItem setEnabled(boolean enabled) { return item.setEnabled(enabled); }
    public boolean isEnabled() { return item.isEnabled(); }
    public boolean hasSubMenu() { return item.hasSubMenu(); }
    /**
     * Gives the raw submenu, which AppCompat wraps first.
     */
    public android.view.SubMenu getSubMenu() { return item.getSubMenu(); }
    /**
     * Listeners pass straight through, so callbacks get the support item rather than this wrapper
     * as in AppCompat.
     */
    public android.view.MenuItem setOnMenuItemClickListener(android.view.MenuItem.OnMenuItemClickListener listener) { return item.setOnMenuItemClickListener(listener); }
    public android.view.ContextMenu.ContextMenuInfo getMenuInfo() { return item.getMenuInfo(); }
    public void setShowAsAction(int actionEnum) { item.setShowAsAction(actionEnum); }
    public android.view.MenuItem setShowAsActionFlags(int actionEnum) { return item.setShowAsActionFlags(actionEnum); }
    public android.view.MenuItem setActionView(android.view.View view) { return item.setActionView(view); }
    public android.view.MenuItem setActionView(int layoutRes) { return item.setActionView(layoutRes); }
    public android.view.View getActionView() { return item.getActionView(); }
    public android.view.MenuItem setActionProvider(android.view.ActionProvider actionProvider) { return item.setActionProvider(actionProvider); }
    public android.view.ActionProvider getActionProvider() { return item.getActionProvider(); }
    public boolean expandActionView() { return item.expandActionView(); }
    public boolean collapseActionView() { return item.collapseActionView(); }
    public boolean isActionViewExpanded() { return item.isActionViewExpanded(); }
    public android.view.MenuItem setOnActionExpandListener(android.view.MenuItem.OnActionExpandListener listener) { return item.setOnActionExpandListener(listener); }
}
