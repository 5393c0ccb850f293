package unnamed;

/** A context key told apart by kind; only lets DefaultOptions compile. */
public final class OptionsFactory implements ContextElementBase {
    public final byte kind;

    public OptionsFactory(byte kind) {
        this.kind = kind;
    }
}
