// Stand-in for the kotlinx.coroutines internal SegmentOrClosed sentinel that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class TaskCallback {
    public static final ResumeSymbol UNDEFINED_SEGMENT = new ResumeSymbol("CLOSED", (byte) 1);
}
