/*
 * Value wrapper for a successful result holding one candidate. Equality, hash and text all
 * delegate to the candidate, so two results are equal exactly when their candidates are. A null
 * candidate throws in equals and hashCode.
 */
package unnamed;

public final class OkResult {
    public final Candidate candidate;

    public OkResult(Candidate candidate) {
        this.candidate = candidate;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OkResult)) {
            return false;
        }
        return this.candidate.equals(((OkResult) other).candidate);
    }

    public final int hashCode() {
        return this.candidate.hashCode();
    }

    public final String toString() {
        return "Ok(candidate=" + this.candidate + ")";
    }
}
