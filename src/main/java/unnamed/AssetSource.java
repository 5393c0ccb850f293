/*
 * Contract for one readable asset entry, file or directory, exposing its name, path, timestamps,
 * size, content stream and child listing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface AssetSource {
    String getName();

    String getPath();

    boolean isDirectory();

    InputStream openStream() throws IOException;

    List listEntries() throws IOException;

    long getLastModified();

    long getSize();
}
