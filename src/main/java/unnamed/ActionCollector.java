/*
 * Pairs a root ActionHost with an initially empty, untyped list of children.
 */
package unnamed;

import java.util.ArrayList;

public final class ActionCollector {
    public final ArrayList children;
    public final ActionHost root;

    public ActionCollector(ActionHost root) {
        this.root = root;
        this.children = new ArrayList<>();
    }
}
