/*
 * Holds four mutable counters for an import run, with value equality over all four, a matching
 * hash and a one-line text form.
 */
package unnamed;

public final class ImportStats {
    public int imported;
    public int unchanged;
    public int failed;
    public int deferred;

    /**
     * The counters are mutable, so an instance used as a hash key must not change while it is
     * stored.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ImportStats)) {
            return false;
        } else {
            ImportStats stats = (ImportStats)other;
            if (this.imported != stats.imported) {
                return false;
            } else if (this.unchanged != stats.unchanged) {
                return false;
            } else if (this.failed != stats.failed) {
                return false;
            } else {
                return this.deferred == stats.deferred;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the counters as ((imported*31 + unchanged)*31 + failed)*31 + deferred; for
        // example 1, 0, 2, 0 gives ((31+0)*31+2)*31+0 = 29853, and larger values wrap silently in
        // int arithmetic.
        byte multiplier = 31;
        int result = Integer.hashCode(this.imported);
        result *= multiplier;
        int part = Integer.hashCode(this.unchanged);
        result = (result + part) * multiplier;
        part = Integer.hashCode(this.failed);
        result = (result + part) * multiplier;
        part = Integer.hashCode(this.deferred);
        return result + part;
    }

    @Override
    public final String toString() {
        // Produces text such as "imported=3 unchanged=1 failed=0 deferred=2", with no class name
        // or brackets around it.
        StringBuilder sb = new StringBuilder();
        sb.append("imported=");
        sb.append(this.imported);
        sb.append(" unchanged=");
        sb.append(this.unchanged);
        sb.append(" failed=");
        sb.append(this.failed);
        sb.append(" deferred=");
        sb.append(this.deferred);
        return sb.toString();
    }
}
