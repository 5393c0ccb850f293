package unnamed

import kotlinx.coroutines.delay

/**
 * kind 0 — counts down the lockout shown on a PinPad.
 * other kinds — fails a GamePlayer session that is still loading after 20 seconds.
 */
class TimeoutLambda private constructor(
    val kind: Byte,
    val timeout: Long,
    val target: Any,
) {

    /**
     * For this kind, timeout carries the session id that gets checked after the delay.
     */
    constructor(player: GamePlayer, timeout: Long) : this(1, timeout, player)

    constructor(timeout: Long, pinPad: PinPad) : this(0, timeout, pinPad)

    suspend fun invokeSuspend(): Any? {
        when (kind) {
            0.toByte() -> {
                var remaining: Long = timeout
                val pin = target as PinPad
                while (remaining > 0L && pin.isShowing) {
                    // Rounds up, so 1500 ms shows 2 seconds and 1000 ms shows 1.
                    val secs = ((remaining + 999) / 1000).toInt()
                    pin.message.text = pin.container.context.getResources().getQuantityString(2131558400, secs, secs)
                    delay(1000L)
                    val pinState = pin.authManager
                    val stateLock = pinState.lock
                    // The lockout is re-read under the lock each second, and a missing pin record
                    // ends the countdown.
                    synchronized(stateLock) {
                        val rec = pinState.readPinRecord()
                        remaining = if (rec != null) pinState.computeLockoutDelay(rec) else 0L
                    }
                }
                // Keys are re-enabled only if the pad is still on screen.
                if (pin.isShowing) {
                    pin.setKeysEnabled(true)
                    pin.message.text = ""
                }
                return Unit
            }
            else -> {
                delay(20000L)
                val gp = target as GamePlayer
                val activeSession = gp.activeSession
                // Only the same session, still LOADING, is failed; a newer session or a finished
                // load is left alone.
                if (activeSession?.id == timeout && gp.currentState == LoadState.LOADING) {
                    gp.reportLoadFailure(timeout, "load timeout")
                }
                return Unit
            }
        }
    }
}
