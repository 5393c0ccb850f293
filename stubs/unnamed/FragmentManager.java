// Stand-in for AndroidX fragment FragmentManager: what its listeners and inflater factory read.
package unnamed;

import java.util.Collections;
import java.util.List;

public class FragmentManager {
    public final Registry registry = new Registry();
    public AppStateHolder fragmentStore;
    public FragmentCreator fragmentCreator;

    public Object lookupFragment() {
        return null;
    }

    /** Stand-in for fragment FragmentLifecycleCallbacksDispatcher. */
    public static class Registry {
        public List getItems() {
            return Collections.emptyList();
        }
    }
}
