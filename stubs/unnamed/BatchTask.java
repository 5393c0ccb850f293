// Stand-in for the AndroidX ViewPropertyAnimatorCompatSet that the mirror CompletionCounter names; compile-only, no job runs it.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BatchTask {
    public interface Callback {
        void onBatchStarted();

        void onAllCompleted();
    }

    public final List items = new ArrayList();
    public Callback callback;
    public boolean running;
}
