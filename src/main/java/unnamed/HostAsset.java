/*
 * Value object for an asset path plus a head flag, compared and hashed on both fields.
 */
package unnamed;

public final class HostAsset {
    public final String path;
    public final boolean head;

    public HostAsset(String path, boolean head) {
        this.path = path;
        this.head = head;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof HostAsset)) {
            return false;
        }
        // path.equals is called directly, so path must be non-null.
        if(!this.path.equals(((HostAsset)other).path)) {
            return false;
        }
        return this.head == ((HostAsset)other).head;
    }

    @Override
    public final int hashCode() {
        // The hash is the path hash times 31 plus Boolean.hashCode (1231 for true, 1237 for
        // false), so one path with different flags hashes differently.
        return Boolean.hashCode(this.head) + this.path.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        return "HostAsset(path=" + this.path + ", head=" + this.head + ")";
    }
}
