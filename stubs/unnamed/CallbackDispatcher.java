// Stand-in for AndroidX emoji2 EmojiCompat: ListenerDispatcher.
package unnamed;

import java.util.Collection;

public class CallbackDispatcher implements Runnable {
    public CallbackDispatcher(Collection callbacks, int loadState, Throwable error) {
    }

    public void run() {
    }
}
