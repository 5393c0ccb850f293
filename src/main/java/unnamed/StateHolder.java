package unnamed;

/** Holds a state value; SettingsHolder fills {@link #state} with a read-only view of a MutableState. */
public class StateHolder {
    public MutableState state;
}
