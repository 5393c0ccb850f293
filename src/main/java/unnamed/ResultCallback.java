package unnamed;

import android.content.Intent;
import android.net.Uri;

import vn.eldevan.kidsgamesplayer.MainActivity;

/**
 * Receives the folder picker's result. Only a pick the activity launched (pendingPick set, also
 * after recreation) is taken: its read grant is made persistable and FolderSelectionCoroutine
 * saves it.
 */
public final class ResultCallback {
    public final MainActivity activity;

    public ResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onActivityResult(Object result) {
        if (activity.pendingPick == null) return;
        activity.pendingPick = null;
        Uri uri = (Uri) result;
        if (uri == null) return;
        activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        GameLibraryUtils.launchCoroutine(CoroutineUtils.scopeOf(activity), null, null, new FolderSelectionCoroutine(activity, uri), 3);
    }
}
