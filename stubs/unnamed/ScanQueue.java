// Stand-in for the state-machine spill slot type ScanQueue that the mirror SuspendStateMachine names; compile-only, no job runs it.
package unnamed;

public final class ScanQueue {
}
