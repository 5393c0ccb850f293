package unnamed;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/** The clock of the speech player: SystemClock.elapsedRealtime() in milliseconds. */
public final class ElapsedRealtime_jvmKt implements Function0<Object> {
    public static final ElapsedRealtime_jvmKt ELAPSED_REALTIME = new ElapsedRealtime_jvmKt();

    @Override
    public Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
