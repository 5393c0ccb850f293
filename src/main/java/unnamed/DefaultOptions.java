/*
 * Options built around a context element, with a shared factory exposed as DEFAULT.
 */
package unnamed;

public final class DefaultOptions extends BaseOptions {
    public static final OptionsFactory DEFAULT = new OptionsFactory((byte) 3);

    public DefaultOptions(ContextElementBase component) {
        super(component);
    }
}
