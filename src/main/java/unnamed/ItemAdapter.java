package unnamed;

/** Collaborator type of a dead library mirror; only lets it compile. */
public final class ItemAdapter {
}
