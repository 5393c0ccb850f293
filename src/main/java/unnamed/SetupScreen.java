package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vn.eldevan.kidsgamesplayer.MainActivity;

/**
 * Test panel with four clickable controls. Each gets a ButtonClickListener with index 0 to 3 in
 * the order wired below.
 */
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
        // getClass serves as a null check, so a null container or graph fails here instead of at
        // first use.
        parent.getClass();
        graph.getClass();
        this.graph = graph;
        this.activity = activity;
        View root = inflater.inflate(2131427374, parent, false);
        root.getClass();
        this.view = root;
        View statusView = root.findViewById(2131230925);
        statusView.getClass();
        this.statusText = (TextView) statusView;
        View createPinView = this.view.findViewById(2131230924);
        createPinView.getClass();
        this.createPinButton = (Button) createPinView;
        View messageView = this.view.findViewById(2131230923);
        messageView.getClass();
        this.messageText = (TextView) messageView;
        View pickFolderView = this.view.findViewById(2131230922);
        pickFolderView.getClass();
        this.pickFolderButton = (Button) pickFolderView;
        View finishView = this.view.findViewById(2131230921);
        finishView.getClass();
        Button button = (Button) finishView;
        this.finishButton = button;
        this.createPinButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        this.pickFolderButton.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        // The third listener goes on a view that is not kept as a field.
        this.view.findViewById(2131230926).setOnClickListener(new ButtonClickListener(this, (byte) 2));
        button.setOnClickListener(new ButtonClickListener(this, (byte) 3));
    }

    public final void refresh() {
        CatalogRebuilder graph = this.graph;
        boolean hasPin = graph.parentPinStore.hasPin();
        // The status line stays empty until a parent PIN exists.
        String status = hasPin ? this.view.getContext().getString(2131624080) : "";
        this.statusText.setText(status);
        // The create-PIN button disappears once a PIN is set. The pick-folder and finish buttons
        // work only with a PIN.
        this.createPinButton.setVisibility(hasPin ? View.GONE : View.VISIBLE);
        // The message depends only on whether the current catalog has a selection.
        int messageId = graph.catalogStore.current().selection != null ? 2131624077 : 2131624078;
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
