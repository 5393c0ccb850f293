package unnamed;

/** The value an OkResult carries; only lets that orphan compile. */
public final class Candidate {
}
