package unnamed

import android.view.View
import kotlinx.coroutines.launch
import vn.eldevan.kidsgamesplayer.R

/** A per-game button of the parent screen: kind 0 hides or shows the game, kind 1 resets its progress. */
class ActionClickListener(val holder: ParentScreen, val game: GameRecord, val kind: Byte) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.activity
        activity.resetIdleTimer()
        holder.scope.launch {
            // A game file that cannot be written is reported; the catalog edit itself is not undone.
            try {
                if (kind == 0.toByte()) ParentRefreshCoroutine(activity, game).invoke(this)
                else ParentProgressResetCoroutine(activity, game).invoke(this)
            } catch (e: java.io.IOException) {
                activity.showBanner(activity.getString(R.string.banner_catalog_write_failed))
            }
        }
    }
}
