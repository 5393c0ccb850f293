/*
 * Installs a game package from a source tree into storage. install gets the file list from
 * buildEntries, either from the manifest's listed files or from a collectFiles walk, and that call
 * also yields a content hash. It then copies the files into a fresh staging folder through
 * copyEntries, under per-file, total and free-space limits. Next it checks that the source did not
 * change during the copy, by re-hashing the walk or re-reading game.json through readCapped.
 * Finally it writes the manifest and commits the staging folder. The caught exceptions become
 * InstallFailure results, and the staging folder is removed unless the commit succeeded.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PackageInstaller {

    /**
     * Names compared after lowercasing, so "Thumbs.DB" or "__MACOSX" are dropped by collectFiles
     * without being reported as skipped.
     */
    public static final Set ignoredNames =
            Continuations.setOf(new String[]{"thumbs.db", "desktop.ini", "__macosx"});
    public final StorageDirectory storage;
    public final ImportLimits limits;
    /**
     * Called with no argument and read as a long; install uses it for the copy start time and the
     * installedAt stamp.
     */
    public final Action clock;
    public final ContextKey diskSpace; // file -> available bytes
    /**
     * Invoked with a delay in milliseconds before the source folder is walked a second time.
     */
    public final ContextKey rateLimiter;

    public PackageInstaller(StorageDirectory storage, ImageSizeProbe imageProbe, DiskSpaceProbe diskSpace) {
        SystemClock clock = SystemClock.INSTANCE;
        Formatter rateLimiter = new Formatter((byte) 3);
        this.storage = storage;
        this.limits = ImportLimits.INSTANCE;
        this.clock = clock;
        this.diskSpace = diskSpace;
        this.rateLimiter = rateLimiter;
    }

    // Reads the whole entry; returns null when it is larger than 1 MiB.
    public static byte[] readCapped(SourceEntry source) throws IOException {
        // The total is checked before each chunk is written, so a stream of exactly 1048576 bytes
        // is returned whole, while one more byte stops the read and gives null without reading
        // further.
        InputStream stream = source.openStream();
        byte[] bytes;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            long total = 0L;
            while (true) {
                int bytesRead = stream.read(buffer);
                if (bytesRead < 0) {
                    bytes = output.toByteArray();
                    break;
                }
                total += (long) bytesRead;
                if (total > 1048576L) {
                    bytes = null;
                    break;
                }
                output.write(buffer, 0, bytesRead);
            }
        } catch (Throwable e) {
            // The stream is closed here only on failure, with the original exception rethrown; the
            // normal path closes it after the loop.
            GameLibraryUtils.closeQuietly(stream, e);
            throw e;
        }
        stream.close();
        return bytes;
    }

    /**
     * Returns the pending files paired with a hash that install later recomputes to detect
     * changes; warnings only receives the skipped-files note from the walking branch.
     */
    public final ValuePair buildEntries(Packet packet, ArrayList<String> warnings) throws IOException, ApiException {
        Iterable listed = packet.manifest.files;
        if (listed != null) {
            // resolve every listed path against the source tree, caching one name index per folder
            SourceEntry source = packet.root;
            // Keyed by the folder path resolved so far, so listed files in the same folder list
            // that folder only once; the root's key is the path value the loop starts from.
            HashMap folderIndex = new HashMap<>();
            ArrayList entries = new ArrayList<>(CollectionSizes.sizeOrDefault(listed));
            Iterator iterator = listed.iterator();
            String currentPath;
            while (true) {
                boolean hasNext = iterator.hasNext();
                currentPath = "";
                if (!hasNext) {
                    break;
                }
                FileRecord record = (FileRecord) iterator.next();
                String targetPath = record.path;
                List segments = StringUtils.split(targetPath, new char[]{'/'}, 6);
                Iterator segmentIterator = segments.iterator();
                int index = 0;
                SourceEntry currentNode = source;
                while (segmentIterator.hasNext()) {
                    int nextIndex = index + 1;
                    String segment = (String) segmentIterator.next();
                    // Source names are NFC-normalized before they go in the map, so a listed path
                    // matches whichever Unicode form the file system reports.
                    Object children = folderIndex.get(currentPath);
                    if (children == null) {
                        Iterable nodes = currentNode.listChildren();
                        int capacity = MapSizing.mapCapacity(CollectionSizes.sizeOrDefault(nodes));
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        Map byName = new LinkedHashMap<>(capacity);
                        for (Object node : nodes) {
                            String name = Normalizer.normalize(((SourceEntry) node).getName(), Normalizer.Form.NFC);
                            byName.put(name, node);
                        }
                        folderIndex.put(currentPath, byName);
                        children = byName;
                    }
                    currentNode = (SourceEntry) ((Map) children).get(segment);
                    // inner segments must be folders, the last one must be a file
                    if (currentNode == null || index < segments.size() - 1 && !currentNode.isDirectory()
                            || index == segments.size() - 1 && currentNode.isDirectory()) {
                        currentNode = null;
                        break;
                    }
                    if (currentPath.length() == 0) {
                        currentPath = segment;
                    } else {
                        currentPath = StringFormatter.concat(currentPath, "/", segment);
                    }
                    index = nextIndex;
                }
                if (currentNode == null) {
                    // The third argument is the retryable flag that install copies into
                    // InstallFailure.
                    throw new ApiException("INCOMPLETE_PACKAGE", "missing: ".concat(targetPath), true);
                }
                entries.add(new PendingFile(targetPath, currentNode, record));
            }
            String sourceIndexHash = packet.gameJsonHash;
            // The hash for a listed package is the packet's game.json hash when one is present.
            String indexHash = sourceIndexHash != null ? sourceIndexHash : currentPath;
            return new ValuePair(entries, indexHash);
        }
        ArrayList files = new ArrayList<>();
        ArrayList<String> skipped = new ArrayList<>();
        this.collectFiles(packet.root, "", 0, files, skipped);
        // Paths are keyed by NFC plus lowercase, so "A.png" and "a.png" collide and the import is
        // rejected, as it could not be stored on a case-insensitive file system.
        HashMap seen = new HashMap<>();
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            String path = ((PendingFile) iterator.next()).path;
            String normalized = Normalizer.normalize(path, Normalizer.Form.NFC);
            String key = normalized.toLowerCase(Locale.ROOT);
            String previous = (String) seen.put(key, path);
            if (previous != null) {
                throw new ApiException("PATH_COLLISION", StringFormatter.concat(previous, " ~ ", path), false);
            }
        }
        if (!skipped.isEmpty()) {
            // Only the first five skipped paths appear in the warning, while every skipped path
            // goes into the hash below.
            warnings.add("skipped: ".concat(CollectionUtils.joinToString(CollectionUtils.take(skipped, 5), null, null, 63)));
        }
        String listing = CollectionUtils.joinToString(
                CollectionUtils.sortedWith(files, new PathComparator((byte) 2)), "\n", new Formatter((byte) 4), 30);
        List sortedSkipped;
        if (skipped.size() <= 1) {
            sortedSkipped = CollectionUtils.toList(skipped);
        } else {
            Comparable[] sortedArray = skipped.toArray(new Comparable[0]);
            if (sortedArray.length > 1) {
                Arrays.sort(sortedArray);
            }
            sortedSkipped = Arrays.asList(sortedArray);
        }
        // The hash covers the sorted file listing, a "\n#" separator and the sorted skipped paths,
        // so adding, removing or renaming any included or skipped file changes it.
        byte[] bytes = StringFormatter.concat(listing, "\n#", CollectionUtils.joinToString(sortedSkipped, "\n", null, 62))
                .getBytes(StandardCharsets.UTF_8);
        return new ValuePair(files, ManifestChecks.hashHex(bytes));
    }

    /**
     * Copies entries in order and returns one FileRecord per entry, holding the actual copied size
     * and hash; total accumulates across entries to enforce the package-wide limit.
     */
    public final ArrayList copyEntries(List entries, File root) throws IOException, ApiException {
        ArrayList copied = new ArrayList<>(entries.size());
        long total = 0L;
        for (PendingFile entry : (List<PendingFile>) entries) {
            String rel = entry.path;
            File rootCanonical = root.getCanonicalFile();
            // Canonicalizing resolves ".." and links, so a path like "../x" ends up outside the
            // canonical root.
            File target = new File(rootCanonical, rel.replace('/', File.separatorChar)).getCanonicalFile();

            // the target has to lie strictly inside the root folder
            File parent = target;
            // Climbs parents until it meets the root; reaching null means the target escaped, and
            // a target equal to the root is also refused.
            while (parent != null && !parent.equals(rootCanonical)) {
                parent = parent.getParentFile();
            }
            if (parent == null || Intrinsics.areEqual(target, rootCanonical)) {
                target = null;
            }
            if (target == null) {
                throw new ApiException("PATH_REJECTED", rel, false);
            }

            File targetParent = target.getParentFile();
            if (targetParent != null) {
                targetParent.mkdirs();
            }

            // Limits are 4 MiB for index.html, 64 MiB for any other file and 200 MiB for the whole
            // package. The cap is the smaller of the file limit and what is left of the total:
            // after 190 MiB copied, a 64 MiB file is capped at 10 MiB.
            long entryLimit = rel.equals("index.html") ? 4194304L : 67108864L;
            long remaining = 209715200L - total;
            long cap = Math.min(entryLimit, remaining);

            CopyResult result;
            try {
                InputStream input = entry.source.openStream();
                try {
                    FileOutputStream output = new FileOutputStream(target);
                    try {
                        result = ManifestChecks.copyHashed(input, output, cap);
                        output.flush();
                        // Synced so the copied bytes are on disk before the staging folder is
                        // later committed.
                        output.getFD().sync();
                    } catch (Throwable e) {
                        GameLibraryUtils.closeQuietly(output, e);
                        throw e;
                    }
                    output.close();
                } catch (Throwable e) {
                    GameLibraryUtils.closeQuietly(input, e);
                    throw e;
                }
                input.close();
            } catch (ReadException e) {
                // Which limit was hit is judged from the two limits: with 10 MiB remaining a
                // failing 64 MiB-capped file reports QUOTA_BYTES; with room to spare it reports
                // QUOTA_ENTRY_SIZE for index.html or QUOTA_FILE_SIZE otherwise.
                String code = entryLimit <= remaining && rel.equals("index.html") ? "QUOTA_ENTRY_SIZE"
                        : entryLimit <= remaining ? "QUOTA_FILE_SIZE" : "QUOTA_BYTES";
                throw new ApiException(code, StringUtils.truncate(120, rel), false);
            }

            total += result.bytes;
            FileRecord expected = entry.record;
            // Listed files must match the manifest's declared size and hash exactly; walked files
            // have no record and skip this check.
            if (expected != null && (expected.size != result.bytes || !expected.hash.equals(result.hash))) {
                throw new ApiException("INCOMPLETE_PACKAGE", "hash mismatch: ".concat(StringUtils.truncate(120, rel)), true);
            }
            copied.add(new FileRecord(result.bytes, rel, result.hash));
        }
        return copied;
    }

    /**
     * Steps run in a fixed order: list, quota checks, copy, change check, icon check, duplicate
     * check, then write and commit. The committed flag is set only after commit succeeds, so the
     * finally block removes the staging folder on every earlier return or exception.
     */
    public final InstallResult install(Packet packet, String importId, String slotLabel, boolean dryRun) {
        InstallOptions opts = packet.manifest;
        StorageSlot slotHandle = (StorageSlot) storage.slot;
        File scratch = storage.stagingDir(TokenUtils.generateImpToken());
        boolean committed = false;
        try {
            ArrayList warnings = CollectionUtils.toMutableList(packet.warnings);
            long startedAt = ((Number) clock.invoke()).longValue();
            ValuePair built = this.buildEntries(packet, warnings);
            List entries = (List) built.first;
            String contentHash = (String) built.second;

            boolean hasIndex = false;
            for (Object item : entries) {
                if (Intrinsics.areEqual(((PendingFile) item).path, "index.html")) {
                    hasIndex = true;
                    break;
                }
            }
            if (!hasIndex) {
                throw new ApiException("MISSING_ENTRY", "index.html", true);
            }

            long declaredBytes = 0L;
            for (Object item : entries) {
                PendingFile entry = (PendingFile) item;
                FileRecord record = entry.record;
                long size;
                if (record != null) {
                    size = record.size;
                } else {
                    // Walked files use the source's reported size, clamped so a negative value
                    // counts as zero.
                    size = Math.max(entry.source.getSize(), 0L);
                }
                declaredBytes += size;
            }
            if (declaredBytes > 209715200L) {
                throw new ApiException("QUOTA_BYTES", declaredBytes + " bytes", false);
            }

            File slotDirectory = slotHandle.directory;
            // Requires 100 MiB of headroom above the declared bytes: a 150 MiB package needs 250
            // MiB free in the slot directory.
            long required = declaredBytes + 104857600L;
            if (((Number) diskSpace.invoke(slotDirectory)).longValue() < required) {
                throw new ApiException("NO_SPACE", "need " + required + " bytes", true);
            }

            File stagingRoot = new File(scratch, "root");
            ArrayList copied = this.copyEntries(entries, stagingRoot);
            if (opts.files == null) {
                // wait a little before scanning the source folder again
                long elapsed = ((Number) clock.invoke()).longValue() - startedAt;
                if (elapsed < 1500L) {
                    // Waits out the rest of 1500 ms since the start: if 400 ms have passed it
                    // waits 1100 ms; if 1500 ms or more have passed it does not wait.
                    this.rateLimiter.invoke(1500L - elapsed);
                }
                // A fresh warnings list is passed so the second walk does not add its skipped note
                // again.
                if (!Intrinsics.areEqual((String) this.buildEntries(packet, new ArrayList<>()).second, contentHash)) {
                    throw new ApiException("SOURCE_CHANGED", "folder changed during copy", true);
                }
                ArrayList copiedPaths = new ArrayList<>(CollectionSizes.sizeOrDefault(copied));
                for (int i = 0; i < copied.size(); i++) {
                    copiedPaths.add(((FileRecord) copied.get(i)).path);
                }
                List missing = ManifestChecks.findMissingReferences(stagingRoot, CollectionUtils.toSet(copiedPaths));
                if (!missing.isEmpty()) {
                    // In a dry run, missing references become a warning listing up to five paths
                    // instead of an error listing up to three.
                    if (!dryRun) {
                        throw new ApiException("INCOMPLETE_PACKAGE",
                                "missing: " + CollectionUtils.joinToString(CollectionUtils.take(missing, 3), null, null, 63),
                                true);
                    }
                    warnings.add("missing static references: "
                            + CollectionUtils.joinToString(CollectionUtils.take(missing, 5), null, null, 63));
                }
            } else {
                // Only a top-level non-directory entry named exactly game.json counts.
                SourceEntry gameJson = null;
                for (Object child : packet.root.listChildren()) {
                    SourceEntry node = (SourceEntry) child;
                    if (Intrinsics.areEqual(node.getName(), "game.json") && !node.isDirectory()) {
                        gameJson = node;
                        break;
                    }
                }
                byte[] gameJsonContent;
                if (gameJson != null) {
                    gameJsonContent = readCapped(gameJson);
                } else {
                    gameJsonContent = null;
                }
                // A missing file, one over 1 MiB, or content whose hash differs from the hash
                // taken when the packet was read all count as a change.
                if (gameJsonContent == null || !Intrinsics.areEqual(ManifestChecks.hashHex(gameJsonContent), packet.gameJsonHash)) {
                    throw new ApiException("SOURCE_CHANGED", "game.json changed during copy", true);
                }
            }

            // the icon is only kept when it was copied and has sane dimensions
            String icon = opts.icon;
            boolean iconCopied = false;
            for (int i = 0; i < copied.size(); i++) {
                if (Intrinsics.areEqual(((FileRecord) copied.get(i)).path, icon)) {
                    iconCopied = true;
                    break;
                }
            }
            if (!iconCopied) {
                icon = null;
            }
            if (icon != null) {
                // Measured on the staged copy, not the source, so the checked icon is the file
                // that will be installed.
                ValuePair iconSize = ImageSizeProbe.readSize(new File(stagingRoot, icon));
                boolean usable = false;
                if (iconSize != null) {
                    int width = ((Number) iconSize.first).intValue();
                    // Both sides must be between 1 and 4096 pixels; unreadable dimensions also
                    // make the icon unusable.
                    if (1 <= width && width <= 4096) {
                        int height = ((Number) iconSize.second).intValue();
                        usable = 1 <= height && height <= 4096;
                    }
                }
                if (!usable) {
                    warnings.add("icon unusable: " + icon);
                    icon = null;
                }
            }
            if (icon == null) {
                boolean reported = false;
                // Avoids a second warning when the icon was already reported as unusable above;
                // "icon missing" is also added when the manifest named no icon.
                for (int i = 0; i < warnings.size(); i++) {
                    if (TextMatching.startsWith((String) warnings.get(i), "icon unusable")) {
                        reported = true;
                        break;
                    }
                }
                if (!reported) {
                    warnings.add("icon missing");
                }
            }

            String contentId = ManifestChecks.computeContentId(packet, copied);
            // An install is rejected only when the computed content id equals slotLabel and
            // storage reports that id as already installed for this importId.
            if (Intrinsics.areEqual(contentId, slotLabel) && storage.isInstalled(importId, contentId)) {
                return new InstallRejected(contentId);
            }

            ValidationLevel kind = packet.kind();
            String gameJsonHash = packet.gameJsonHash;
            // Records are sorted for the manifest, while totalBytes sums the actual copied sizes
            // rather than the declared ones.
            List sortedRecords = CollectionUtils.sortedWith(copied, new PathComparator((byte) 3));
            long installedAt = ((Number) clock.invoke()).longValue();
            Integer revision = opts.playerApiVersion;
            long totalBytes = 0L;
            for (int i = 0; i < copied.size(); i++) {
                totalBytes += ((FileRecord) copied.get(i)).size;
            }
            GameManifest manifest = new GameManifest(contentId, kind, gameJsonHash, sortedRecords, icon,
                    installedAt, revision, totalBytes);

            byte[] gameJsonBytes = packet.gameJsonBytes;
            if (gameJsonBytes != null) {
                // Written beside the root folder in the staging folder, not inside root, so it is
                // not among the copied game files.
                File manifestFile = new File(scratch, "game.json");
                File folder = manifestFile.getParentFile();
                if (folder != null) {
                    folder.mkdirs();
                }
                FileOutputStream gameJsonStream = new FileOutputStream(manifestFile);
                try {
                    gameJsonStream.write(gameJsonBytes);
                    gameJsonStream.flush();
                    gameJsonStream.getFD().sync();
                } catch (Throwable e) {
                    GameLibraryUtils.closeQuietly(gameJsonStream, e);
                    throw e;
                }
                gameJsonStream.close();
            }

            StorageDirectory.writeManifest(scratch, manifest);
            // A false result from commit is turned into a retryable IO_ERROR, leaving committed
            // false so the staging folder is removed.
            if (!storage.commit(scratch, importId, contentId)) {
                throw new ApiException("IO_ERROR", "commit rename failed", true);
            }
            committed = true;
            return new ImportResult(manifest, warnings);
        } catch (ApiException e) {
            return new InstallFailure(e.code, StringUtils.truncate(300, e.message), e.retryable);
        } catch (SourceException e) {
            String message = e.getMessage();
            return new InstallFailure(e.code, message == null ? "source" : message, true);
        } catch (FileNotFoundException e) {
            return new InstallFailure("INCOMPLETE_PACKAGE", "file vanished: " + e.getMessage(), true);
        } catch (IOException e) {
            // After an I/O error, less than 100 MiB free in the slot directory is reported as
            // NO_SPACE, otherwise as IO_ERROR.
            String code = ((Number) diskSpace.invoke(slotHandle.directory)).longValue() < 104857600L ? "NO_SPACE" : "IO_ERROR";
            String message = e.getMessage();
            return new InstallFailure(code, message == null ? "io" : message, true);
        } catch (SecurityException e) {
            return new InstallFailure("PERMISSION_LOST", "permission", true);
        } finally {
            if (!committed) {
                StorageDirectory.deleteRecursively(scratch);
            }
        }
    }

    /**
     * depth is 0 for the root's children; files and skipped are shared accumulators filled across
     * all recursive calls.
     */
    public final void collectFiles(SourceEntry source, String prefix, int depth, ArrayList files, ArrayList skipped) throws IOException, ApiException {
        // recursive walk that collects supported files and records skipped ones
        for (SourceEntry entry : (List<SourceEntry>) source.listChildren()) {
            String normalizedName = Normalizer.normalize(entry.getName(), Normalizer.Form.NFC);
            // Hidden names are dropped entirely and, unlike unsupported files, are not recorded as
            // skipped.
            if (normalizedName.startsWith(".")) {
                continue;
            }

            String lowercaseName = normalizedName.toLowerCase(Locale.ROOT);
            if (ignoredNames.contains(lowercaseName)) {
                continue;
            }

            String childPath;
            if (prefix.length() == 0) {
                childPath = normalizedName;
            } else {
                childPath = StringFormatter.concat(prefix, "/", normalizedName);
            }

            if (entry.isDirectory()) {
                int nextDepth = depth + 1;
                // Each directory level adds one, so a folder nested thirteen levels below the root
                // gives nextDepth 13 and aborts the whole import.
                if (nextDepth > 12) {
                    throw new ApiException("QUOTA_DEPTH", StringUtils.truncate(120, childPath), false);
                }

                this.collectFiles(entry, childPath, nextDepth, files, skipped);
                continue;
            }

            // the top-level game.json is handled separately
            if (prefix.length() == 0 && normalizedName.equals("game.json")) {
                continue;
            }

            // Only files whose extension has a known MIME type are considered; parsePath then
            // either accepts the path, possibly in a rewritten form, or rejects it as bad.
            if (MimeTypes.mimeTypes.get(MimeTypes.getExtension(childPath)) != null) {
                PathResult pathResult = ManifestChecks.parsePath(childPath);
                if (pathResult instanceof AssetPath) {
                    files.add(new PendingFile(((AssetPath) pathResult).path, entry, null));
                } else {
                    if (!(pathResult instanceof BadPath)) {
                        // Raised when parsePath returns a result that is neither AssetPath nor
                        // BadPath.
                        throw new NoWhenBranchMatchedException();
                    }
                    skipped.add(childPath);
                }
                // Checked after each supported file, so the walk stops as soon as the 2001st file
                // is added.
                if (files.size() > 2000) {
                    throw new ApiException("QUOTA_FILES", files.size() + " files", false);
                }
            } else {
                skipped.add(childPath);
            }
        }
    }
}
