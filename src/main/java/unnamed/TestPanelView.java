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
public final class TestPanelView {
    public final MainActivity activity;
    public final Button lastButton;
    public final Button leftButton;
    public final TextView messageText;
    public final CatalogRebuilder graph;
    public final Button rightButton;
    public final TextView statusText;
    public final View view;

    public TestPanelView(LayoutInflater layoutInflater, ViewGroup viewGroup, CatalogRebuilder parentPinController, MainActivity mainActivity) {
        // getClass serves as a null check, so a null container or graph fails here instead of at
        // first use.
        viewGroup.getClass();
        parentPinController.getClass();
        this.graph = parentPinController;
        this.activity = mainActivity;
        View inflate = layoutInflater.inflate(2131427374, viewGroup, false);
        inflate.getClass();
        this.view = inflate;
        View findViewById = inflate.findViewById(2131230925);
        findViewById.getClass();
        this.statusText = (TextView) findViewById;
        View findViewById2 = this.view.findViewById(2131230924);
        findViewById2.getClass();
        this.leftButton = (Button) findViewById2;
        View findViewById3 = this.view.findViewById(2131230923);
        findViewById3.getClass();
        this.messageText = (TextView) findViewById3;
        View findViewById4 = this.view.findViewById(2131230922);
        findViewById4.getClass();
        this.rightButton = (Button) findViewById4;
        View findViewById5 = this.view.findViewById(2131230921);
        findViewById5.getClass();
        Button button = (Button) findViewById5;
        this.lastButton = button;
        this.leftButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        this.rightButton.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        // The third listener goes on a view that is not kept as a field.
        this.view.findViewById(2131230926).setOnClickListener(new ButtonClickListener(this, (byte) 2));
        button.setOnClickListener(new ButtonClickListener(this, (byte) 3));
    }

    public final void refresh() {
        CatalogRebuilder b2 = this.graph;
        boolean k = b2.parentPinStore.hasPin();
        // The status line stays empty until a parent PIN exists.
        String string = k ? this.view.getContext().getString(2131624080) : "";
        this.statusText.setText(string);
        // 8 is GONE and 0 is VISIBLE: the left button disappears once a PIN is set. The right and
        // last buttons work only with a PIN.
        this.leftButton.setVisibility(k ? 8 : 0);
        // The message depends only on whether the current catalog has a selection.
        int i = b2.catalogStore.current().selection != null ? 2131624077 : 2131624078;
        this.messageText.setText(i);
        this.rightButton.setEnabled(k);
        this.lastButton.setEnabled(k);
    }

    /** Leaves setup for the menu once a folder is saved; does nothing when setup is not on screen. */
    public final void dismiss() {
        if (this.activity.initialState == Screen.SETUP) {
            this.activity.showMenu();
        }
    }
}
