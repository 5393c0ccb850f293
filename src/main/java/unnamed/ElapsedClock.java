package unnamed;

import android.os.SystemClock;

import java.util.function.Supplier;

/** The monotonic clock the parent session is stamped with. */
public final class ElapsedClock implements Supplier<Object> {
    public static final ElapsedClock INSTANCE = new ElapsedClock();

    @Override
    public Object get() {
        return SystemClock.elapsedRealtime();
    }
}
