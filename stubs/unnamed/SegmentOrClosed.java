// Stand-in for the kotlinx.coroutines internal SegmentOrClosed sentinel that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class SegmentOrClosed {
    public static final ResumeSymbol CLOSED = new ResumeSymbol("CLOSED", (byte) 1);
}
