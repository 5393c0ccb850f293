// Stand-in for AndroidX appcompat ActionMenuItemView: PopupCallback.
package unnamed;

public interface ItemPopupCallback {
}
