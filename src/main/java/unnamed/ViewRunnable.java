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
        HoldButton b = button;
        if (!b.pressed) return;
        if (SystemClock.uptimeMillis() - b.pressStartTime >= b.holdDurationMs) {
            b.cancelHold();
            Action callback = b.onActivated;
            if (callback != null) callback.invoke();
        } else {
            b.invalidate();
            b.postOnAnimation(this);
        }
    }
}
