/*
 * One listener class serves several switches of a ParentScreen, told apart by mode. Modes 0 and 2
 * save through the screen controller's settings, while mode 1 saves through the activity's graph.
 * Each SwitchEvent carries the new checked value and a kind: mode 0 sends kind 2, mode 1 sends
 * kind 0, and any other mode sends kind 1.
 */
package unnamed;

import android.widget.CompoundButton;

import vn.eldevan.kidsgamesplayer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ignores suppressed programmatic updates; for a user toggle it resets the idle timer and
 * posts a {@link SwitchEvent} for the switch selected by {@link #mode}.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;
    public final ParentScreen owner;

    public SwitchCheckListener(ParentScreen owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isOn) {
        byte mode = this.mode;
        ParentScreen screen = this.owner;
        switch(mode) {
        case 0:
            // While suppressed is true, a switch set from code neither saves its value nor resets
            // the idle timer.
            if (!screen.suppressed) {
                screen.activity.resetIdleTimer();
                (screen.controller.getSettings()).saveSettings(new SwitchEvent((byte) 2, isOn));
            }
            break;
        case 1:
            MainActivity activity = screen.activity;
            if (!screen.suppressed) {
                activity.resetIdleTimer();
                CatalogRebuilder graph = activity.graph;
                // graph is a late-initialized property; reading it before it is set throws instead
                // of saving.
                if (graph == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("graph");
                    throw null;
                }
                graph.getSettings().saveSettings(new SwitchEvent((byte) 0, isOn));
            }
            break;
        default:
            // Any mode other than 0 or 1 ends up here.
            if (!screen.suppressed) {
                screen.activity.resetIdleTimer();
                (screen.controller.getSettings()).saveSettings(new SwitchEvent((byte) 1, isOn));
            }
        }
    }
}
