package unnamed;

/** Marker interface of a dead library mirror; only lets it compile. */
public interface IteratorMarker {
}
