// Stand-in for AndroidX appcompat ActionMenuPresenter: the action button and overflow popups.
package unnamed;

public class ExpandableMenuState {
    public PopupCallback actionPopup;
    public PopupCallback overflowPopup;
    public Object pendingOpen;

    public boolean showOverflow() {
        return false;
    }

    public boolean hideOverflow() {
        return false;
    }

    public boolean dismissPopups() {
        return false;
    }
}
