package unnamed;

/** A mutable state flow (kotlinx MutableStateFlow) holding the settings value. */
public class MutableFlow extends MutableState {
    public MutableFlow(Object initial) {
        super(initial);
    }
}
