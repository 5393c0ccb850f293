// Stand-in for the kotlin suspend-function type (2 arguments) that the mirrors GameLibraryUtils, SuspendingContinuation and SuspendingCollector name; compile-only, no job runs it.
package unnamed;

public interface SuspendFunction2 {
    Object invoke(Object value, ContinuationBase continuation);
}
