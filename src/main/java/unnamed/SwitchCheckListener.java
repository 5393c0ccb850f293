package unnamed;

import android.widget.CompoundButton;

import vn.eldevan.kidsgamesplayer.MainActivity;

/**
 * Ignores suppressed programmatic updates; for a user toggle it resets the idle timer and
 * posts a {@link SwitchEvent} for the switch selected by {@link #mode}.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;
    public final ViewHolder owner;

    public SwitchCheckListener(ViewHolder theSwitch, byte id) {
        this.mode = id;
        this.owner = theSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isOn) {
        byte mode = this.mode;
        ViewHolder theSwitch = this.owner;
        // Mode 0 posts event kind 2 to the controller's events, and mode 1 posts kind 0 to the
        // graph's storageDirs. Any other mode posts kind 1 to the controller's events.
        switch(mode) {
        case 0:
            v.getClass();
            // While suppressed is set, a check change neither resets the idle timer nor posts an
            // event.
            if (!theSwitch.suppressed) {
                theSwitch.activity.resetIdleTimer();
                (theSwitch.controller.getSettings()).saveSettings(new SwitchEvent((byte) 2, isOn));
            }
            break;
        case 1:
            v.getClass();
            MainActivity activity = theSwitch.activity;
            if (!theSwitch.suppressed) {
                activity.resetIdleTimer();
                CatalogRebuilder graph = activity.graph;
                // graph is late-initialized; a toggle before it is set throws instead of posting.
                if (graph == null) {
                    CoroutineUtils.throwUninitialized("graph");
                    // throwUninitialized is expected to throw; throw null ends this path in case
                    // it returns.
                    throw null;
                }
                graph.getSettings().saveSettings(new SwitchEvent((byte) 0, isOn));
            }
            break;
        default:
            v.getClass();
            if (!theSwitch.suppressed) {
                theSwitch.activity.resetIdleTimer();
                (theSwitch.controller.getSettings()).saveSettings(new SwitchEvent((byte) 1, isOn));
            }
        }
    }
}
