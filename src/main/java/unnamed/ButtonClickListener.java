/*
 * Serves four setup-screen buttons with one listener class, using kind to pick which handler a
 * click runs. Each handler reaches the MainActivity through component.activity, and it fails with
 * an uninitialized-property error if pinPad or graph has not yet been assigned. The handlers
 * create a PIN, open a link behind a PIN gate, submit a settings Formatter before showing the
 * menu, or reset the activity.
 */
package unnamed;

import android.view.View;

import vn.eldevan.kidsgamesplayer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    public final byte kind;
    public final SetupScreen component;

    public ButtonClickListener(final SetupScreen component, final byte kind) {
        super();
        this.kind = kind;
        this.component = component;
    }

    /**
     * Clears any earlier first entry through PinPad.startCreate and begins the create flow, with a
     * PinPadAction of kind 0 as the success callback.
     */
    private void onCreatePinClick(final SetupScreen component) {
        final MainActivity activity = component.activity;
        final PinPad pinPad = activity.pinPad;
        if (pinPad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pinPad");
            // The Kotlin intrinsic throws on its own; throw null only tells the compiler this
            // branch ends here.
            throw null;
        }
        PinPad.startCreate(pinPad, new PinPadAction(activity, (byte) 0));
    }

    private void onOpenLinkClick(final SetupScreen component) {
        final MainActivity activity = component.activity;
        final CatalogRebuilder graph = activity.graph;
        if (graph == null) {
            Intrinsics.throwUninitializedPropertyAccessException("graph");
            throw null;
        }
        // With no stored parent PIN the click does nothing. With one, an active idle timer opens
        // the link at once; otherwise the PIN pad asks for verification first and runs
        // PinPadAction kind 6 on success.
        if (graph.parentPinStore.hasStoredPin()) {
            if (activity.idleTimer.isActive()) {
                activity.openLink();
            } else {
                final PinPad pinPad = activity.pinPad;
                if (pinPad == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                    throw null;
                }
                pinPad.showVerify(new PinPadAction(activity, (byte) 6), new NoOpAction((byte) 1));
            }
        }
    }

    private void onMenuClick(final SetupScreen component) {
        final MainActivity activity = component.activity;
        final CatalogRebuilder graph = activity.graph;
        if (graph == null) {
            Intrinsics.throwUninitializedPropertyAccessException("graph");
            throw null;
        }
        // Submits the Formatter to graph.settings before the menu is shown.
        graph.settings.submit(new Formatter((byte) 6));
        activity.showMenu();
    }

    private void onResetClick(final SetupScreen component) {
        component.activity.reset();
    }

    @Override
    public final void onClick(final View view) {
        final byte kind = this.kind;
        final SetupScreen component = this.component;
        // Kinds 0, 1 and 2 each pick a handler; every other value, not only 3, runs the reset.
        if (kind == 0) {
            this.onCreatePinClick(component);
        } else if (kind == 1) {
            this.onOpenLinkClick(component);
        } else if (kind == 2) {
            this.onMenuClick(component);
        } else {
            this.onResetClick(component);
        }
    }
}
