// Stand-in for the kotlinx.coroutines internal ThreadLocalEventLoop that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class ThreadLocalEventLoop {
    private static final ThreadLocal<EventLoop> LOOP = ThreadLocal.withInitial(EventLoop::new);

    public static EventLoop getEventLoop() {
        return LOOP.get();
    }
}
