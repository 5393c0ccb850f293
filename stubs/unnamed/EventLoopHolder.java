// Stand-in for the kotlinx.coroutines internal ThreadLocalEventLoop that the mirror DispatchedContinuation names; compile-only, no job runs it.
package unnamed;

public final class EventLoopHolder {
    public static EventLoop currentEventLoop() {
        return ThreadLocalEventLoop.getEventLoop();
    }
}
