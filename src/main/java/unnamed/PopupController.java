package unnamed;

/**
 * A popup that can be shown, dismissed and queried, with a list as its content.
 */
public interface PopupController
{

    /**
     * Indicate if the popup is currently showing.
     *
     * @return true if the popup is currently showing, false otherwise.
     */
    boolean isShowing();

    /**
     * Show the popup.
     */
    void show();

    /**
     * Dismiss the popup window.
     */
    void dismiss();

    /**
     * Return the content of the popup.
     *
     * @return The list shown inside this popup.
     */
    ListPopup getContent();

}
