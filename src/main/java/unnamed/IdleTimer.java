package unnamed;

/**
 * The parent session. lastTouch is the elapsedRealtime of the last stamp, -1 when there is none;
 * the session is active while lastTouch >= 0 and less than TIMEOUT_MS ago.
 */
public final class IdleTimer {
    /** How long a parent session lasts after its last stamp. No file gives a value; 3 minutes. */
    public static final long TIMEOUT_MS = 3 * 60_000L;

    public long lastTouch = -1L;

    public boolean isActive() {
        return lastTouch >= 0 && ((Number) ElapsedClock.INSTANCE.get()).longValue() - lastTouch < TIMEOUT_MS;
    }
}
