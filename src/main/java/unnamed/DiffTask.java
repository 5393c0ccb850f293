package unnamed;

import java.util.Collections;
import java.util.List;

/** Swaps in a submitted list unless a newer submission came after it, then rebinds the grid. */
public final class DiffTask implements Runnable {
    public final ListDiffer differ;
    public final List oldList;
    public final List newList;
    public final int generation;

    public DiffTask(ListDiffer differ, List oldList, List newList, int generation) {
        this.differ = differ;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (differ.generation != generation) return;
        differ.list = newList;
        differ.readOnlyList = Collections.unmodifiableList(newList);
        differ.updateCallback.notifyDataSetChanged();
        differ.onCurrentListChanged();
    }
}
