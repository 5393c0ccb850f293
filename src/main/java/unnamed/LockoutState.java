/*
 * Immutable value that pairs a count of failures with a lockout length in milliseconds, compared
 * and hashed on both fields.
 */
package unnamed;

public final class LockoutState implements LockoutStatus {
    public final int failures;
    public final long lockoutMs;

    public LockoutState(int failures, long lockoutMs) {
        this.failures = failures;
        this.lockoutMs = lockoutMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LockoutState)) {
            return false;
        }

        LockoutState state = (LockoutState) other;
        if (failures != state.failures) {
            return false;
        }
        return lockoutMs == state.lockoutMs;
    }

    @Override
    public final int hashCode() {
        // Example: failures 2 and lockoutMs 5000 give 2 * 31 + 5000 = 5062.
        int result = Integer.hashCode(failures) * 31;
        return Long.hashCode(lockoutMs) + result;
    }

    @Override
    public final String toString() {
        return "Wrong(failures=" + failures + ", lockoutMs=" + lockoutMs + ")";
    }
}
