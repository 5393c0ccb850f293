package unnamed;

import vn.eldevan.kidsgamesplayer.MainActivity;

/**
 * The activity's back handling: an open PIN pad (the only thing drawn in the overlay) is dismissed first; a game, the parent
 * screen or setup is left for the menu; on the menu (and NONE/RECOVERY) back is swallowed, so the
 * app is not left by back.
 */
public final class BackCallback extends ToggleGroup {
    public final MainActivity activity;

    public BackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        if (activity.pinPad != null && activity.pinPad.isShowing()) {
            activity.pinPad.dismiss();
        } else if (activity.currentScreen == Screen.GAME || activity.currentScreen == Screen.PARENT || activity.currentScreen == Screen.SETUP) {
            activity.showMenu();
        }
    }
}
