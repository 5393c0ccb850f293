// Stand-in for kotlinx.coroutines default parallelism constant.
package unnamed;
public final class DispatcherLimits { public static final int DEFAULT_PARALLELISM = Math.max(2, Runtime.getRuntime().availableProcessors()); }
