package unnamed;

/**
 * The stored parent PIN (parent_pin.json): PBKDF2 iterations, hex salt and hash, the count of
 * wrong tries and the wall-clock end of a lockout (0 for none). The second set of field names is
 * how the PIN check reads the same values.
 */
public final class PinRecord {
    public final int iterations;
    public final String salt;
    public final String hash;
    public final int failures;
    public final long lockoutUntil;

    public final int hashConfig;
    public final String saltHex;
    public final String hashHex;
    public final int failedAttempts;
    public final long lockedUntil;

    public PinRecord(int iterations, String salt, String hash, int failures, long lockoutUntil) {
        this.iterations = hashConfig = iterations;
        this.salt = saltHex = salt;
        this.hash = hashHex = hash;
        this.failures = failedAttempts = failures;
        this.lockoutUntil = lockedUntil = lockoutUntil;
    }

    /**
     * copy with defaults: a set bit of mask keeps that field of the record (1 iterations, 2 salt,
     * 4 hash, 8 failures, 16 lockoutUntil); the others take the given values.
     */
    public static PinRecord copy(PinRecord record, int failures, long lockoutUntil, int mask) {
        return new PinRecord(record.iterations, record.salt, record.hash,
                (mask & 8) != 0 ? record.failures : failures,
                (mask & 16) != 0 ? record.lockoutUntil : lockoutUntil);
    }
}
