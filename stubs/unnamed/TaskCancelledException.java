// Stand-in for the kotlinx.coroutines internal JobCancellationException that the mirror CancellationHandler names; compile-only, no job runs it.
package unnamed;

import java.util.concurrent.CancellationException;

public class TaskCancelledException extends CancellationException {
}
