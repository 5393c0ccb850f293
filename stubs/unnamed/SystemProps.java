// Stand-in for the kotlinx.coroutines internal SystemProps that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class SystemProps {
    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();
}
