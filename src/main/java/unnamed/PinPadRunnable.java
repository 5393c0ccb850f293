package unnamed;

import android.view.View;

/** Ends the pad's shake: slides the pad back to its place. */
public final class PinPadRunnable implements Runnable {
    public final PinPad pad;
    public final int kind;

    public PinPadRunnable(PinPad pad, int kind) {
        this.pad = pad;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = pad.view;
        if (view != null) view.animate().translationX(0f).setDuration(60L);
    }
}
