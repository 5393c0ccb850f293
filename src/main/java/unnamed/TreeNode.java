/*
 * Builds a trie keyed by ints taken from a TreeValue. insert walks from index up to maxLength,
 * creating a one-slot child for each missing key, and stores the value on the node it reaches
 * last.
 */
package unnamed;

import android.util.SparseArray;

public final class TreeNode {
    public TreeValue value;
    public final SparseArray children;

    public TreeNode(int sizeHint) {
        this.children = new SparseArray(sizeHint);
    }

    public final void insert(TreeValue treeValue, int index, int maxLength) {
        int key = treeValue.keyFor(index);
        TreeNode child = (TreeNode) this.children.get(key);
        if (child == null) {
            child = new TreeNode(1);
            this.children.put(treeValue.keyFor(index), child);
        }

        // For index 0 and maxLength 2, this creates or reuses children for the keys at positions
        // 0, 1 and 2, three levels deep, and sets the value on the deepest one.
        if (maxLength > index) {
            child.insert(treeValue, index + 1, maxLength);
        } else {
            // A later value with the same key path replaces the earlier one.
            child.value = treeValue;
        }

    }
}
