// Stand-in for a limited-parallelism dispatcher (kotlinx.coroutines limitedParallelism).
package unnamed;
public final class WorkerPool { public final int parallelism; public WorkerPool(int parallelism) { this.parallelism = parallelism; } }
