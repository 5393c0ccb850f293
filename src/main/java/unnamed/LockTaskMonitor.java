/*
 * Watches the system lock-task mode and publishes a PinStatus through a StateFlow. updateState
 * reads the current mode and clears the request bookkeeping once the task is pinned or locked. It
 * turns a request older than 30 seconds into a denial. It then emits PINNED, LOCKED, DENIED,
 * REQUESTING or NOT_PINNED, in that priority. pinnedState is a read-only view of the same flow.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import vn.eldevan.kidsgamesplayer.MainActivity;

public final class LockTaskMonitor {

    public final MainActivity activity;
    public final ActivityManager activityManager;
    public final KeyguardManager keyguardManager;
    /**
     * elapsedRealtime start of a pending request, or -1 when none is pending; a non-negative value
     * yields REQUESTING.
     */
    public long pinnedSinceMillis;
    public boolean requested;
    public boolean denied;
    public final MutableStateFlow pinState;
    public final StateFlow pinnedState;
    public final Handler handler;
    public final DelayedTask timeoutTask;

    public LockTaskMonitor(MainActivity activity) {
        this.activity = activity;

        Object activityManager = activity.getSystemService("activity");
        // Throws NullPointerException before the cast if the service lookup returns null.
        activityManager.getClass();

        this.activityManager = (ActivityManager) activityManager;

        Object keyguardManager = activity.getSystemService("keyguard");
        keyguardManager.getClass();

        this.keyguardManager = (KeyguardManager) keyguardManager;
        pinnedSinceMillis = -1L;
        // Handler on the main looper; updateState removes timeoutTask from it.
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new DelayedTask(this, (byte) 5);
        pinState = StateFlowKt.MutableStateFlow(PinStatus.NOT_PINNED);
        pinnedState = FlowKt.asStateFlow(pinState);
    }

    public final LockTaskState getLockTaskState() {
        switch (activityManager.getLockTaskModeState()) {
            case ActivityManager.LOCK_TASK_MODE_LOCKED:
                return LockTaskState.LOCKED;
            case ActivityManager.LOCK_TASK_MODE_PINNED:
                return LockTaskState.PINNED;
            default:
                return LockTaskState.NONE;
        }
    }

    public final void updateState() {
        LockTaskState state = getLockTaskState();
        if (state != LockTaskState.NONE) {
            requested = false;
            denied = false;
            pinnedSinceMillis = -1L;
            handler.removeCallbacks(timeoutTask);
        } else if (pinnedSinceMillis >= 0L && SystemClock.elapsedRealtime() - pinnedSinceMillis > 30000L) {
            // a pending request that has not led to pinning within 30 seconds counts as denied
            requested = false;
            // Example: a request at 10,000 ms checked at 40,001 ms gives 30,001 > 30,000, so the
            // status becomes DENIED. A gap of exactly 30,000 ms still counts as requesting.
            denied = true;
            pinnedSinceMillis = -1L;
        }
        PinStatus status = state == LockTaskState.PINNED ? PinStatus.PINNED
                : (state == LockTaskState.LOCKED ? PinStatus.LOCKED
                : (denied ? PinStatus.DENIED
                : ((pinnedSinceMillis >= 0L) ? PinStatus.REQUESTING : PinStatus.NOT_PINNED)));
        pinState.setValue(status);
    }

    public final PinStatus status() {
        return (PinStatus) pinState.getValue();
    }

    /** The OS lock task mode, for the diagnostics report. */
    public final LockTaskState snapshot() {
        return getLockTaskState();
    }
}
