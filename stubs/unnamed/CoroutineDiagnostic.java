// Stand-in for the kotlinx.coroutines internal DiagnosticCoroutineContextException that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineDiagnostic extends RuntimeException {
    public CoroutineDiagnostic(CoroutineContext context) {
        super(String.valueOf(context));
    }
}
