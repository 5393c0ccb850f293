package unnamed;

import kotlin.jvm.functions.Function0;

/** Wall clock in epoch milliseconds, under every name callers read it with. */
public class TimeSource implements Function0<Long> {
    public static final TimeSource system = new TimeSource();

    public Long now() { return System.currentTimeMillis(); }

    public Long read() { return now(); }

    @Override
    public Long invoke() { return now(); }
}
