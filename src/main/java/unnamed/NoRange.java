package unnamed;

/** No usable Range header: the whole file is served (200). */
public final class NoRange implements ByteRange {
    public static final NoRange INSTANCE = new NoRange();

    private NoRange() {
    }

    @Override
    public final String toString() {
        return "NoRange";
    }
}
