// Stand-in for AndroidX appcompat ActionMenuPresenter: ActionMenuPopupCallback.
package unnamed;

public class MenuItemHolder implements ItemPopupCallback {
    public ExpandableMenuState menuState;
}
