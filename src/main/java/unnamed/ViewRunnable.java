package unnamed;

import android.os.SystemClock;

import vn.eldevan.kidsgamesplayer.ui.HoldButton;

/**
 * HoldButton's hold tick (kind 4), run on every animation frame while pressed: once the hold has
 * lasted holdDurationMs the hold ends and onActivated runs; until then the progress is redrawn.
 */
public final class ViewRunnable implements Runnable {
    public final HoldButton button;
    public final byte kind;

    public ViewRunnable(HoldButton button, byte kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void run() {
        HoldButton holdButton = button;
        if (!holdButton.pressed) return;
        if (SystemClock.uptimeMillis() - holdButton.pressStartTime >= holdButton.holdDurationMs) {
            holdButton.cancelHold();
            Action callback = holdButton.onActivated;
            if (callback != null) callback.invoke();
        } else {
            holdButton.invalidate();
            holdButton.postOnAnimation(this);
        }
    }
}
