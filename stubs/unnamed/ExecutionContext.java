// Stand-in for the kotlin.coroutines CoroutineContext role that the mirror CancellationHandler names; compile-only, no job runs it.
package unnamed;

public interface ExecutionContext {
}
