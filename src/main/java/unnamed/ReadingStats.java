package unnamed;

/** Speech counters and timings shown in the diagnostics report. */
public final class ReadingStats {
    /** Milliseconds from init to READY; -1 until then. */
    public long firstEventTime = -1L;
    /** Latency of the last engine start, in milliseconds; -1 until then. */
    public long lastEventTime = -1L;
    public int spokenCount;
    public int silentCount;
    public int refusedCount;
    public int ignoredCount;
    public int truncatedCount;
    public int failureCount;
    public int engineErrorCount;
    public int latencySamples;
    public long totalLatencyMillis;
    public String lastError;
    public String lastEngineError;
}
