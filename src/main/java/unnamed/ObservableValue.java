package unnamed;

/** A flag shared by the callbacks of one close, so only the first of them acts. */
public final class ObservableValue {
    public boolean value;
}
