/*
 * A FileHolder whose getFile returns the file on the first call only, and null afterwards.
 */
package unnamed;

import java.io.File;

public final class OneShotFile extends FileHolder {
    public boolean consumed;

    @Override
    public final File getFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.file;
    }

    public OneShotFile(File file) {
        super(file);
    }
}
