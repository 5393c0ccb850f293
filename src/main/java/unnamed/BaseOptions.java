package unnamed;

/** Base of a context element keyed by {@link #key} (kotlinx AbstractCoroutineContextElement). */
public abstract class BaseOptions {
    public final ContextElementBase key;

    public BaseOptions(ContextElementBase key) {
        this.key = key;
    }
}
