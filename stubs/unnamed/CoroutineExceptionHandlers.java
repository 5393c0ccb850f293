// Stand-in for the kotlinx.coroutines internal platformExceptionHandlers that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class CoroutineExceptionHandlers {
    public static final List<ExceptionHandler> handlers = Collections.emptyList();
}
