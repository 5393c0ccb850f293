package unnamed;

import java.io.File;

public final class FileUtils {
    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        return StorageDirectory.deleteRecursively(file);
    }
}
