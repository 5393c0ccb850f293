package unnamed;

/** Makes a value on request (CallbackFunction kind 7). */
public interface Producer {
    Object produce();
}
