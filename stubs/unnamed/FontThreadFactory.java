// Stand-in for AndroidX core RequestExecutor: DefaultThreadFactory.
package unnamed;

import java.util.concurrent.ThreadFactory;

public class FontThreadFactory implements ThreadFactory {
    public Thread newThread(Runnable r) {
        return new Thread(r, "fonts-androidx");
    }
}
