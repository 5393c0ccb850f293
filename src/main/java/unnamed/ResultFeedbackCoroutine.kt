/*
 * Finishes a PIN pad action off the main thread and then updates the pad. Mode 0 stores key as the
 * new PIN, and any other mode checks it and reacts to the outcome. Results apply only if the pad
 * is still showing, and only then is it unlocked.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.eldevan.kidsgamesplayer.R

class ResultFeedbackCoroutine(
    val pinPad: PinPad,
    val key: String,
    val mode: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0.toByte() -> {
                // Any exception from setPin counts as a rejection.
                val accepted: Boolean = withContext(Dispatchers.Default) { runCatching { pinPad.authManager.setPin(key) }.isSuccess }
                if (pinPad.isShowing()) {
                    pinPad.locked = false
                    if (accepted) {
                        // onSuccess is read before reset() runs, and that read value is what gets
                        // invoked.
                        pinPad.onSuccess.also { pinPad.reset() }?.invoke()
                    } else {
                        pinPad.showMessage(R.string.pin_wrong_retry)
                    }
                }
            }

            else -> {
                val outcome = withContext(Dispatchers.Default, BackgroundTask(pinPad, key, null) as suspend CoroutineScope.() -> LockoutStatus)
                if (pinPad.isShowing()) {
                    pinPad.locked = false
                    when (outcome) {
                        PinAcceptedResult -> {
                            pinPad.onSuccess.also { pinPad.reset() }?.invoke()
                        }
                        is LockoutState -> {
                            pinPad.showMessage(R.string.pin_wrong_retry)
                            pinPad.view?.animate()?.translationX(18f)?.setDuration(60L)
                                ?.withEndAction(PinPadRunnable(pinPad, 0))
                            // A wrong PIN with lockoutMs of 0 only shows the message and the
                            // offset animation; a positive value also starts the lockout.
                            if (outcome.lockoutMs > 0L) pinPad.startLockout(outcome.lockoutMs)
                        }
                        is PinLockedResult -> {
                            pinPad.showMessage(null)
                            pinPad.startLockout(outcome.lockout)
                        }
                        // With no PIN result, the pad shows the same retry message as a wrong PIN,
                        // but with no lockout.
                        NoPinResult -> {
                            pinPad.showMessage(R.string.pin_wrong_retry)
                        }
                    }
                }
            }
        }
    }
}
