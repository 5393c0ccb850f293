/*
 * Reacts to values that MainActivity receives through a coroutine suspend callback, and picks a
 * branch by the constant kind set at construction. A load-state value moves the activity to the
 * setup, menu or recovery screen. A pin-status value clears the activity's pending flag and may
 * return it to the menu. A Boolean value sets the landscape orientation. Each branch reads and
 * writes the activity's public fields directly and returns Unit.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import vn.eldevan.kidsgamesplayer.MainActivity;

/** Handles values emitted to MainActivity; {@code kind} selects which kind of value is expected. */
public final class ActivityEventHandler implements SuspendHandler {
    public final byte kind;
    public final MainActivity activity;

    public ActivityEventHandler(MainActivity mainActivity, byte kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object handle(Object value, kotlin.coroutines.Continuation continuation) {
        MainActivity activity = this.activity;
        // Kind 0 expects a LoadState, kind 1 a PinStatus, and any other kind a Boolean. A
        // mismatched value fails the cast.
        switch (this.kind) {
            case 0: {
                int ordinal = ((LoadState) value).ordinal();
                // A load-state ordinal of 0 changes nothing, 1 may leave the blank or recovery
                // screen, 2 opens recovery, and any other ordinal throws.
                if (ordinal == 1) {
                    Screen mode = activity.currentScreen;
                    // Navigation happens only from the blank or recovery screen, so a finished
                    // load never pulls the user off another screen.
                    if (mode == Screen.NONE || mode == Screen.RECOVERY) {
                        CatalogRebuilder graph = activity.graph;
                        // Setup is shown only when no PIN is stored and setup was not dismissed.
                        // If either holds, the menu is shown instead.
                        if (!graph.parentPinStore.hasStoredPin()
                                && !((InGameSetting) graph.settings.getValues().getValue()).setupDismissed) {
                            activity.showSetup();
                        } else {
                            activity.showMenu();
                        }
                    }
                } else if (ordinal == 2) {
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    FrameLayout container = activity.container;
                    // Action kind 5 is passed to the recovery screen as its callback.
                    ActivityAction action = new ActivityAction(activity, (byte) 5);
                    activity.switchScreen(Screen.RECOVERY, new RecoveryScreen(layoutInflater, container, action).root);
                } else if (ordinal != 0) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                PinStatus state = (PinStatus) value;
                boolean pinned = state == PinStatus.PINNED || state == PinStatus.LOCKED;
                // The flag is cleared on the first PINNED or LOCKED value, so later values do
                // nothing until something sets it again.
                if (activity.pendingFlag && pinned) {
                    activity.pendingFlag = false;
                    activity.idleTimer.lastTouch = -1L;
                    if (activity.currentScreen == Screen.PARENT) {
                        activity.showMenu();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                boolean reversed = (Boolean) value;
                // true selects reverse landscape and false plain landscape. A null value fails on
                // unboxing.
                activity.setRequestedOrientation(reversed
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
