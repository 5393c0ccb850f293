package unnamed;

public abstract class Defaults {
    /**
     * One shared instance, created when the class loads.
     */
    public static final AuthManager DEFAULT_CONFIG = new AuthManager((byte) 8);
}
