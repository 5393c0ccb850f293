// Stand-in for AndroidX lifecycle ProcessLifecycleOwner: counters, handler and registry its callbacks use.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

public class ProcessLifecycleOwner {
    public int startedCount;
    public int resumedCount;
    public boolean stopDeferred;
    public boolean stopDispatched;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable delayedPause;
    public Object lifecycleDispatcher;
    public final Registry registry = new Registry();

    public void dispatchResumed() {
    }

    /** Stand-in for lifecycle LifecycleRegistry. */
    public static class Registry {
        public void handleEvent(Lifecycle.Event event) {
        }
    }
}
