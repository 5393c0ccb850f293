package unnamed;

import android.view.View;

import vn.eldevan.kidsgamesplayer.MainActivity;

/**
 * One posted task, picked by kind: 1 restarts the speech engine after repeated failures
 * (TtsManager); 5 re-checks a pending pin request every second until it resolves and 8 re-checks
 * once after focus (LockTaskMonitor); 6 hides the banner (MainActivity); 7 ends an origin reset
 * that got no answer in time (ResetResultHandler); 9 runs the unload callback when the page did
 * not answer (GamePlayer).
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final byte kind;

    public DelayedTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                TtsManager tts = (TtsManager) target;
                tts.shutdownEngine();
                tts.initEngine();
                break;
            }
            case 5: {
                LockTaskMonitor monitor = (LockTaskMonitor) target;
                monitor.updateState();
                if (monitor.pinnedSinceMillis >= 0L) monitor.handler.postDelayed(this, 1000L);
                break;
            }
            case 6:
                ((MainActivity) target).banner.setVisibility(View.GONE);
                break;
            case 7:
                ((ResetResultHandler) target).onResult(null);
                break;
            case 8:
                ((LockTaskMonitor) target).updateState();
                break;
            default:
                ((Refreshable) target).refresh();
                break;
        }
    }
}
