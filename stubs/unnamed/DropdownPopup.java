// Stand-in for AndroidX appcompat AppCompatSpinner: DropdownPopup.
package unnamed;

public class DropdownPopup implements PopupController {
    /**
     * Always reports not showing, unlike AppCompat's real popup.
     */
    public boolean isShowing() {
        return false;
    }

    public void show() {
    }

    public void show(int textDirection, int textAlignment) {
    }

    public void dismiss() {
    }

    public ListPopup getContent() {
        return null;
    }
}
