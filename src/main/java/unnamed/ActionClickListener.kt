package unnamed

import android.view.View
import kotlinx.coroutines.launch

/** A per-game button of the parent screen: kind 0 hides or shows the game, kind 1 resets its progress. */
class ActionClickListener(val holder: ViewHolder, val game: GameDisposition, val kind: Byte) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.activity
        activity.resetIdleTimer()
        holder.scope.launch {
            if (kind == 0.toByte()) ParentRefreshCoroutine(activity, game).invoke(this)
            else ParentProgressResetCoroutine(activity, game).invoke(this)
        }
    }
}
