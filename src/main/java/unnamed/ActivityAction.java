package unnamed;

import vn.eldevan.kidsgamesplayer.MainActivity;

/**
 * An action on MainActivity picked by kind. Kind 5 (the recovery screen's button) rebuilds the
 * catalog from the games on disk, then shows the menu.
 */
public final class ActivityAction implements Action {
    public final MainActivity activity;
    public final byte kind;

    public ActivityAction(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return GameLibraryUtils.launchCoroutine(CoroutineUtils.scopeOf(activity), null, null, new RecoveryCoroutine(activity), 3);
    }
}
