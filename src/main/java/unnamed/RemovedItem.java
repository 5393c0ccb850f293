/*
 * Wraps a removed BaseNode, printed by toString as Removed[node].
 */
package unnamed;

public final class RemovedItem {
    public final BaseNode item;

    public RemovedItem(BaseNode item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
