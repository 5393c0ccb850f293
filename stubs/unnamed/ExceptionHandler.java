// Stand-in for the kotlinx.coroutines CoroutineExceptionHandler that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public interface ExceptionHandler {
    void handleException(Throwable exception);
}
