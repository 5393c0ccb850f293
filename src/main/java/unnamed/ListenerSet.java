package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of a ToggleGroup built from a node. */
public final class ListenerSet extends CopyOnWriteArrayList<Object> {
}
