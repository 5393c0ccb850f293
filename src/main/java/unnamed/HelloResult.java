package unnamed;

/** A parsed {"op":"hello","v":1}. */
public final class HelloResult {
}
