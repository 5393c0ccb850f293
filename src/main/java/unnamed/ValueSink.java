package unnamed;

/** Folds a value into an accumulator. */
public interface ValueSink {
    Object fold(Object accumulator, ResumeTarget target);
}
