/*
 * Exposes a path inside the app's bundled assets as a browsable source entry made of an
 * AssetManager, a relative path, a display name and a directory flag. Size and modification time
 * come back as fixed placeholders because nothing is read from the asset for them. listEntries
 * lists a folder, sorts the names and builds one child entry per name, probing each child by
 * opening it to decide whether it is a file. openStream reads the file itself in streaming mode.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AssetEntry implements SourceEntry {
    public final AssetManager assets;
    public final boolean isDirectory;
    public final String name;
    public final String path;

    public AssetEntry(AssetManager assetManager, String path, String name, boolean directory) {
        this.assets = assetManager;
        this.path = path;
        this.name = name;
        this.isDirectory = directory;
    }

    @Override
    public final long getLastModified() {
        // No modification time is tracked for assets, so 0 is always returned.
        return 0L;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getPath() {
        return "asset:///".concat(this.path);
    }

    @Override
    public final long getSize() {
        // -1 marks an unknown size, so callers must not treat it as a byte count.
        return -1L;
    }

    @Override
    public final boolean isDirectory() {
        return this.isDirectory;
    }

    @Override
    public final InputStream openStream() throws IOException {
        String path = this.path;
        // Throws IOException when the path does not name an openable asset.
        InputStream stream = this.assets.open(path, AssetManager.ACCESS_STREAMING);
        stream.getClass();
        return stream;
    }

    @Override
    public final List listEntries() throws IOException {
        AssetManager assetManager = this.assets;
        String path = this.path;
        String[] entries = assetManager.list(path);
        if (entries == null) {
            // A null listing becomes an IOException, so callers never receive null.
            throw new IOException("cannot list ".concat(path));
        }
        // A copy is sorted so children come back in name order, e.g. ["b", "a"] yields entries "a"
        // then "b".
        String[] sorted = entries;
        if (sorted.length != 0) {
            sorted = Arrays.copyOf(sorted, sorted.length);
            if (sorted.length > 1) {
                Arrays.sort(sorted);
            }
        }
        List<String> names = Arrays.asList(sorted);
        ArrayList children = new ArrayList(CollectionSizes.sizeOrDefault(names));
        java.util.HashSet<String> seen = new java.util.HashSet<>();
        for (String childName : names) {
            // Some asset managers list the files of the whole subtree ("game/index.html"): each
            // is taken as its top folder, listed once.
            int slash = childName.indexOf('/');
            if (slash >= 0) {
                childName = childName.substring(0, slash);
                // Duplicates collapse, so "game/a" and "game/b" yield a single "game" directory
                // entry.
                if (!seen.add(childName)) continue;
                children.add(new AssetEntry(assetManager, StringFormatter.concat(path, "/", childName), childName, true));
                continue;
            }
            String childPath = StringFormatter.concat(path, "/", childName);
            // an entry that cannot be opened as a file is treated as a directory
            boolean directory = true;
            try {
                // The stream is closed at once because opening is only a probe;
                // FileNotFoundException leaves the flag true.
                assetManager.open(childPath).close();
                directory = false;
            } catch (FileNotFoundException e) {
            }
            children.add(new AssetEntry(assetManager, childPath, childName, directory));
        }
        return children;
    }
}
