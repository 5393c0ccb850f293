package unnamed;

/** The PIN check's view of the PIN store (LibraryStore kind 7): its lock and record. */
public final class PinAuthenticator {
    public final LibraryStore store;
    public final Object lock;

    public PinAuthenticator(LibraryStore store) {
        this.store = store;
        this.lock = store.tertiary;
    }

    public PinRecord readRecord() {
        return store.readPinRecord();
    }

    public long remainingLockout(PinRecord record) {
        return store.computeLockoutDelay(record);
    }

    public void writeRecord(PinRecord record) {
        store.writePinRecord(record);
    }
}
