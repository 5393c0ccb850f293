/*
 * Forwarding listener that binds a spinner to its dropdown popup: getPopup supplies the helper and
 * showPopup opens the spinner's popup.
 */
package unnamed;

public final class DropdownBinding extends ForwardingListener {
    public final PopupSpinner spinner;
    public final DropdownPopup helper;

    public DropdownBinding(PopupSpinner anchor, PopupSpinner source, DropdownPopup helper) {
        super(source);
        this.spinner = anchor;
        this.helper = helper;
    }

    @Override
    public final PopupController getPopup() {
        return this.helper;
    }

    @Override
    public final boolean showPopup() {
        PopupSpinner spinner = this.spinner;
        // Shows the popup only when it is not already showing, using the spinner's current text
        // direction and alignment; the request is reported as handled either way.
        if(!spinner.getInternalPopup().isShowing()) {
            spinner.popup.show(spinner.getTextDirection(), spinner.getTextAlignment());
        }
        return true;
    }
}
