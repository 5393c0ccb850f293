package unnamed;

/**
 * Sink that ignores every value and returns {@link Unit}.
 */
public final class NoOpOperation implements ValueSink {
    public static final NoOpOperation INSTANCE = new NoOpOperation();

    /**
     * The accumulator and target are ignored; the result is always Unit.
     */
    @Override
    public final Object fold(Object accumulator, ResumeTarget target) {
        return kotlin.Unit.INSTANCE;
    }
}
