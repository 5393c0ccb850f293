package unnamed;

import android.os.SystemClock;

/**
 * Action returning SystemClock.elapsedRealtime(): milliseconds since boot, counting deep sleep and
 * unaffected by wall-clock changes.
 */
public final class ElapsedRealtimeFunction extends FunctionReference implements Action {
    public static final ElapsedRealtimeFunction ELAPSED_REALTIME = new ElapsedRealtimeFunction(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeFunction(final int n, final Class cClass, final String s, final String s2, final int n2) {
        super(n, (Class) cClass, s, s2, n2);
    }

    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
