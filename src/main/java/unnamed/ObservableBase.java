package unnamed;

/** Base class of a dead library mirror; only lets it compile. */
public abstract class ObservableBase {
}
