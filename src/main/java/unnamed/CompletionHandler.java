package unnamed;

import kotlin.jvm.functions.Function1;

/** Called with the cause (or null) when a job completes: kotlinx's CompletionHandler. */
public interface CompletionHandler extends Function1<Throwable, kotlin.Unit> {
}
