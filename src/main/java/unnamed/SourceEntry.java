package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * One file or folder of an import source (the picked folder's tree or the built-in assets).
 * listChildren gives SourceEntry children; name() is the entry's location (its uri string).
 */
public interface SourceEntry extends AssetSource {
    default List listChildren() throws IOException {
        return listEntries();
    }

    default String name() {
        return getPath();
    }
}
