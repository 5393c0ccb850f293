// Stand-in for the kotlinx.coroutines FlowCollector role that the mirror SuspendingContinuation names; compile-only, no job runs it.
package unnamed;

public interface DownstreamSink {
}
