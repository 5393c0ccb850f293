package unnamed;

/** A range that lies wholly outside the file (or any range of an empty file): 416. */
public final class UnsatisfiableRange implements ByteRange {
    public static final UnsatisfiableRange INSTANCE = new UnsatisfiableRange();

    private UnsatisfiableRange() {
    }

    @Override
    public final String toString() {
        return "Unsatisfiable";
    }
}
