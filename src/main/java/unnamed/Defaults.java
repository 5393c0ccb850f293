/*
 * Holds one shared static LibraryStore, built with the byte argument 8.
 */
package unnamed;

public abstract class Defaults {
    public static final LibraryStore DEFAULT_CONFIG = new LibraryStore((byte) 8);
}
