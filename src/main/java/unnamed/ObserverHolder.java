package unnamed;

import java.util.ArrayList;

/** The lifecycle a result key is bound to, with the observers added to it for that key. */
public final class ObserverHolder {
    public final LifecycleTracker lifecycle;
    public final ArrayList observers = new ArrayList();

    public ObserverHolder(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }
}
