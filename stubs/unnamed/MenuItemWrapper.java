// Stand-in for AndroidX appcompat MenuItemWrapperICS: a framework MenuItem over a support item; every call goes to the item.
package unnamed;

import android.content.Context;
import android.view.MenuItem;

public class MenuItemWrapper implements MenuItem {
    public final MenuItemKey item;

    public MenuItemWrapper(Context context, MenuItemKey item) {
        this.item = item;
    }

    public int getItemId() { return item.getItemId(); }
    public int getGroupId() { return item.getGroupId(); }
    public int getOrder() { return item.getOrder(); }
    public android.view.MenuItem setTitle(java.lang.CharSequence p0) { return item.setTitle(p0); }
    public android.view.MenuItem setTitle(int p0) { return item.setTitle(p0); }
    public java.lang.CharSequence getTitle() { return item.getTitle(); }
    public android.view.MenuItem setTitleCondensed(java.lang.CharSequence p0) { return item.setTitleCondensed(p0); }
    public java.lang.CharSequence getTitleCondensed() { return item.getTitleCondensed(); }
    public android.view.MenuItem setIcon(android.graphics.drawable.Drawable p0) { return item.setIcon(p0); }
    public android.view.MenuItem setIcon(int p0) { return item.setIcon(p0); }
    public android.graphics.drawable.Drawable getIcon() { return item.getIcon(); }
    public android.view.MenuItem setIntent(android.content.Intent p0) { return item.setIntent(p0); }
    public android.content.Intent getIntent() { return item.getIntent(); }
    public android.view.MenuItem setShortcut(char p0, char p1) { return item.setShortcut(p0, p1); }
    public android.view.MenuItem setNumericShortcut(char p0) { return item.setNumericShortcut(p0); }
    public char getNumericShortcut() { return item.getNumericShortcut(); }
    public android.view.MenuItem setAlphabeticShortcut(char p0) { return item.setAlphabeticShortcut(p0); }
    public char getAlphabeticShortcut() { return item.getAlphabeticShortcut(); }
    public android.view.MenuItem setCheckable(boolean p0) { return item.setCheckable(p0); }
    public boolean isCheckable() { return item.isCheckable(); }
    public android.view.MenuItem setChecked(boolean p0) { return item.setChecked(p0); }
    public boolean isChecked() { return item.isChecked(); }
    public android.view.MenuItem setVisible(boolean p0) { return item.setVisible(p0); }
    public boolean isVisible() { return item.isVisible(); }
    public android.view.MenuItem setEnabled(boolean p0) { return item.setEnabled(p0); }
    public boolean isEnabled() { return item.isEnabled(); }
    public boolean hasSubMenu() { return item.hasSubMenu(); }
    public android.view.SubMenu getSubMenu() { return item.getSubMenu(); }
    public android.view.MenuItem setOnMenuItemClickListener(android.view.MenuItem.OnMenuItemClickListener p0) { return item.setOnMenuItemClickListener(p0); }
    public android.view.ContextMenu.ContextMenuInfo getMenuInfo() { return item.getMenuInfo(); }
    public void setShowAsAction(int p0) { item.setShowAsAction(p0); }
    public android.view.MenuItem setShowAsActionFlags(int p0) { return item.setShowAsActionFlags(p0); }
    public android.view.MenuItem setActionView(android.view.View p0) { return item.setActionView(p0); }
    public android.view.MenuItem setActionView(int p0) { return item.setActionView(p0); }
    public android.view.View getActionView() { return item.getActionView(); }
    public android.view.MenuItem setActionProvider(android.view.ActionProvider p0) { return item.setActionProvider(p0); }
    public android.view.ActionProvider getActionProvider() { return item.getActionProvider(); }
    public boolean expandActionView() { return item.expandActionView(); }
    public boolean collapseActionView() { return item.collapseActionView(); }
    public boolean isActionViewExpanded() { return item.isActionViewExpanded(); }
    public android.view.MenuItem setOnActionExpandListener(android.view.MenuItem.OnActionExpandListener p0) { return item.setOnActionExpandListener(p0); }
}
