// Stand-in for AndroidX appcompat CascadingMenuPopup.CascadingMenuInfo: the menu shown by a cascading submenu.
package unnamed;

public class PopupHelper {
    public MenuAdapter menuPresenter;
}
