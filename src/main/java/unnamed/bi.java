package unnamed;

/** A no-argument callback as HoldButton calls it: a() runs the Action. */
public interface bi extends Action {
    default void a() {
        invoke();
    }
}
