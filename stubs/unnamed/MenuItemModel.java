// Stand-in for AndroidX appcompat MenuItemImpl: an item of a MenuAdapter menu.
package unnamed;

public class MenuItemModel {
    public MenuAdapter menu;

    public boolean isEnabled() {
        return false;
    }

    public boolean hasSubMenu() {
        return false;
    }
}
