// Stand-in for the kotlin internal SuspendLambda that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public abstract class SuspendFunction2Impl implements SuspendFunction2 {
}
