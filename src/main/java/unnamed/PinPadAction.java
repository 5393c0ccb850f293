package unnamed;

import android.os.SystemClock;

import vn.eldevan.kidsgamesplayer.MainActivity;
import vn.eldevan.kidsgamesplayer.R;

/**
 * The parent gate's actions on the activity, by kind: 0 PIN created from setup, 1 PIN checked from
 * a game, 2 PIN changed, 3 menu hold (setup without a PIN, else the PIN pad), 4 menu short tap
 * (hold hint), 5 PIN checked from the menu, 6 PIN checked before choosing the folder. A correct or
 * new PIN starts the parent session.
 */
public final class PinPadAction implements Action {
    public final MainActivity activity;
    public final byte kind;

    public PinPadAction(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public kotlin.Unit invoke() {
        switch (kind) {
            case 0:
                startSession();
                activity.showBanner(activity.getString(R.string.pin_created));
                if (activity.setupScreen != null) activity.setupScreen.refresh();
                break;
            case 2:
                startSession();
                activity.showBanner(activity.getString(R.string.pin_changed));
                break;
            case 3:
                if (!activity.graph.parentPinStore.hasStoredPin()) {
                    activity.showSetup();
                } else if (activity.idleTimer.isActive()) {
                    activity.showParentGate();
                } else {
                    activity.pinPad.showVerify(new PinPadAction(activity, (byte) 5), new NoOpAction((byte) 0));
                }
                break;
            case 4:
                activity.showBanner(activity.getString(R.string.hold_to_open_parent));
                break;
            case 6:
                startSession();
                activity.openLink();
                break;
            default:
                // 1 and 5: a correct PIN opens the parent screen.
                startSession();
                activity.showParentGate();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /** Stamps the idle timer directly: resetIdleTimer only extends a session already running. */
    void startSession() {
        activity.idleTimer.lastTouch = SystemClock.elapsedRealtime();
    }
}
