/*
 * JobBase node that always reports itself as a sentinel. Its isLeaf value is fixed at construction
 * by walking up its parent chain.
 */
package unnamed;

public class LeafNode extends JobBase {

    public final boolean leaf;

    @Override
    public final boolean isLeaf() {
        return leaf;
    }

    @Override
    public final boolean isSentinel() {
        return true;
    }

    public LeafNode() {
        super(true);
        initParent(null);

        // walk up the parent chain; true as soon as one parent reports true
        boolean result = false;
        // Reads the parent handle with a volatile read. Only a ChildLink is followed; any other
        // value ends the walk with leaf false.
        ParentLink handle = (ParentLink) UnsafeAccess.UNSAFE.getObjectVolatile(this, JobBase.PARENT_HANDLE_OFFSET);
        JobLink link;
        if (handle instanceof ChildLink) {
            link = (ChildLink) handle;
        } else {
            link = null;
        }
        if (link != null) {
            JobBase node = link.getJob();
            // Climbs one ChildLink at a time. It stops at the first ancestor whose isLeaf is true,
            // or when a handle is not a ChildLink.
            do {
                if (node.isLeaf()) {
                    result = true;
                    break;
                } else {
                    handle = (ParentLink) UnsafeAccess.UNSAFE.getObjectVolatile(node, JobBase.PARENT_HANDLE_OFFSET);
                    if (handle instanceof ChildLink) {
                        link = (ChildLink) handle;
                    } else {
                        link = null;
                    }
                    if (link == null) {
                        break;
                    } else {
                        node = link.getJob();
                    }
                }
            } while (true);
        }

        leaf = result;
    }
}
