package unnamed;

/** The byte range a request asked for: PartialRange, NoRange (whole file) or UnsatisfiableRange. */
public interface ByteRange {
}
