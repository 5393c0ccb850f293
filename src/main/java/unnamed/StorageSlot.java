package unnamed;

import java.io.File;

/** The folder installed games live in; free space is measured there. */
public final class StorageSlot {
    public final File directory;

    public StorageSlot(File directory) {
        this.directory = directory;
    }
}
