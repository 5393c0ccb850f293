/*
 * Builds the setup screen from its layout and keeps its status text, folder message and buttons.
 * The four buttons share ButtonClickListener, with type codes 0 to 3 for create PIN, pick folder,
 * back to menu and finish. refresh redraws the screen from the graph's PIN store and catalog
 * store.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vn.eldevan.kidsgamesplayer.MainActivity;
import vn.eldevan.kidsgamesplayer.R;

public final class SetupScreen {
    public final MainActivity activity;
    public final Button finishButton;
    public final Button createPinButton;
    public final TextView messageText;
    public final CatalogRebuilder graph;
    public final Button pickFolderButton;
    public final TextView statusText;
    public final View view;

    public SetupScreen(LayoutInflater inflater, ViewGroup parent, CatalogRebuilder graph, MainActivity activity) {
        // These getClass() calls, here and below, throw NullPointerException on a null argument or
        // a missing view, so a bad layout fails during construction; activity is not checked.
        parent.getClass();
        graph.getClass();
        this.graph = graph;
        this.activity = activity;
        // attachToRoot is false, so parent only supplies layout parameters and the caller must add
        // view to a container.
        View root = inflater.inflate(R.layout.setup_screen, parent, false);
        root.getClass();
        this.view = root;
        View statusView = root.findViewById(R.id.setup_pin_status);
        statusView.getClass();
        this.statusText = (TextView) statusView;
        View createPinView = this.view.findViewById(R.id.setup_create_pin);
        createPinView.getClass();
        this.createPinButton = (Button) createPinView;
        View messageView = this.view.findViewById(R.id.setup_folder_message);
        messageView.getClass();
        this.messageText = (TextView) messageView;
        View pickFolderView = this.view.findViewById(R.id.setup_pick_folder);
        pickFolderView.getClass();
        this.pickFolderButton = (Button) pickFolderView;
        View finishView = this.view.findViewById(R.id.setup_finish);
        finishView.getClass();
        Button button = (Button) finishView;
        this.finishButton = button;
        this.createPinButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        this.pickFolderButton.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        this.view.findViewById(R.id.setup_to_menu).setOnClickListener(new ButtonClickListener(this, (byte) 2));
        button.setOnClickListener(new ButtonClickListener(this, (byte) 3));
    }

    public final void refresh() {
        CatalogRebuilder graph = this.graph;
        boolean hasPin = graph.parentPinStore.hasPin();
        // Without a PIN, the status line is emptied rather than hidden.
        String status = hasPin ? this.view.getContext().getString(R.string.setup_pin_set) : "";
        this.statusText.setText(status);
        // The create-PIN button disappears once a PIN is set. The pick-folder and finish buttons
        // work only with a PIN.
        this.createPinButton.setVisibility(hasPin ? View.GONE : View.VISIBLE);
        // The folder message depends only on whether the current catalog has a selection, not on
        // the PIN.
        int messageId = graph.catalogStore.current().selection != null ? R.string.setup_folder_chosen : R.string.setup_no_folder;
        this.messageText.setText(messageId);
        this.pickFolderButton.setEnabled(hasPin);
        this.finishButton.setEnabled(hasPin);
    }

    /** Leaves setup for the menu once a folder is saved; does nothing when setup is not on screen. */
    public final void dismiss() {
        if (this.activity.currentScreen == Screen.SETUP) {
            this.activity.showMenu();
        }
    }
}
