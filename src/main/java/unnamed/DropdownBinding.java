package unnamed;

public final class DropdownBinding extends ForwardingListener {
    public final PopupSpinner anchor2;
    public final DropdownPopup helper;

    public DropdownBinding(PopupSpinner anchor, PopupSpinner source, DropdownPopup helper) {
        // The superclass receives source, while anchor is kept as the spinner to show.
        super(source);
        this.anchor2 = anchor;
        this.helper = helper;
    }

    @Override  // unnamed.ForwardingListener
    public final PopupController getPopup() {
        return this.helper;
    }

    @Override  // unnamed.ForwardingListener
    public final boolean showPopup() {
        PopupSpinner spinner = this.anchor2;
        // Shows only when the internal popup is not already showing. Returns true either way,
        // reporting the request as handled.
        if(!spinner.getInternalPopup().isShowing()) {
            spinner.popup.show(spinner.getTextDirection(), spinner.getTextAlignment());
        }
        return true;
    }
}
