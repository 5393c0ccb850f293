/*
 * Runs one of two delayed jobs, picked by which constructor built the lambda. The PinPad
 * constructor sets kind 0, where timeout is a lockout duration in milliseconds. That branch
 * refreshes the countdown text once per second and rereads the remaining lockout from authManager
 * under its lock. When the lockout reaches zero, it re-enables the keys. The GamePlayer
 * constructor sets kind 1, where timeout holds a session id. That branch waits 20 seconds, then
 * reports a load timeout only if that same session is still loading.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import vn.eldevan.kidsgamesplayer.R

/**
 * kind 0 — counts down the lockout shown on a PinPad.
 * other kinds — fails a GamePlayer session that is still loading after 20 seconds.
 */
class TimeoutLambda private constructor(
    val kind: Byte,
    val timeout: Long,
    val target: Any,
) : suspend (CoroutineScope) -> Unit {

    constructor(player: GamePlayer, timeout: Long, continuation: Continuation<*>?) : this(1, timeout, player)

    constructor(timeout: Long, pinPad: PinPad, continuation: Continuation<*>?) : this(0, timeout, pinPad)

    override suspend fun invoke(scope: CoroutineScope) {
        invokeSuspend()
    }

    suspend fun invokeSuspend(): Any? {
        when (kind) {
            0.toByte() -> {
                var remaining: Long = timeout
                val pin = target as PinPad
                while (remaining > 0L && pin.isShowing) {
                    // Rounds up to whole seconds. For example, 1500ms shows 2, 1000ms shows 1, and
                    // 1ms shows 1.
                    val secs = ((remaining + 999) / 1000).toInt()
                    pin.message.text = pin.container.context.getResources().getQuantityString(R.plurals.pin_lockout_seconds, secs, secs)
                    delay(1000L)
                    val pinState = pin.authManager
                    val stateLock = pinState.tertiary
                    synchronized(stateLock) {
                        val rec = pinState.readPinRecord()
                        // The lockout is recomputed from the stored record rather than counted
                        // down locally. A missing record gives 0 and ends the loop.
                        remaining = if (rec != null) pinState.computeLockoutDelay(rec) else 0L
                    }
                }
                // If the pad was dismissed during the wait, its keys and message are left
                // untouched.
                if (pin.isShowing) {
                    pin.setKeysEnabled(true)
                    pin.message.text = ""
                }
                return Unit
            }
            else -> {
                delay(20000L)
                val gp = target as GamePlayer
                val activeSession = gp.session
                // Comparing the stored id stops a stale timer from failing a newer session that
                // started after this one.
                if (activeSession?.id == timeout && gp.state == PlaybackState.LOADING) {
                    gp.onPageError(timeout, "load timeout")
                }
                return Unit
            }
        }
    }
}
