/*
 * Holds state for several unrelated jobs in three untyped slots, primary, secondary and tertiary,
 * whose meaning depends on the constructor used. The jobs are persisting the game catalog with a
 * previous copy, storing a PBKDF2 PIN record, resolving startup dependency providers, reading
 * styled attributes, segmenting emoji text and deleting atomic spans. Each instance method casts
 * the slots to the types its own constructor put there, so a method called on an instance built by
 * another constructor fails with ClassCastException. getInstance builds the shared
 * dependency-resolving instance lazily under lock. Checked exceptions in the save and PIN paths
 * are rethrown unchecked through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import vn.eldevan.kidsgamesplayer.R;

import kotlin.NoWhenBranchMatchedException;

public final class LibraryStore {
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees the slots
     * getInstance filled before publishing it.
     */
    public static volatile LibraryStore instance;
    public static LibraryStore sharedInstance;
    /**
     * Slot contents by constructor: a File, SecureRandom, HashMap of resolved dependencies,
     * TypedArray, ServiceWorkerController, IndexedPool or Method.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    /**
     * Stores the three reflected methods in slot order, unchanged.
     */
    public LibraryStore(Method primaryMethod, Method secondaryMethod, Method tertiaryMethod) {
        this.primary = primaryMethod;
        this.secondary = secondaryMethod;
        this.tertiary = tertiaryMethod;
    }

    /**
     * Kind 8 wraps the service worker controller and its settings. Every other kind only puts an
     * IndexedPool of 6 in primary and leaves the other slots null.
     */
    public LibraryStore(byte kind) {
        switch (kind) {
            case 8: {
                // getClass() on the field throws NullPointerException if it is null, so this step
                // fails fast before the controller is fetched.
                WebFeatures.serviceWorker.getClass();
                ServiceWorkerController controller = ServiceWorkerController.getInstance();
                primary = controller;
                this.secondary = null;
                if (controller == null) {
                    controller = ServiceWorkerController.getInstance();
                    primary = controller;
                }
                ServiceWorkerWebSettings settings = controller.getServiceWorkerWebSettings();
                // The settings object becomes the adapter's delegate, and the adapter is kept in
                // tertiary.
                SettingsAdapter adapter = new SettingsAdapter((byte) 26, false);
                adapter.delegate = settings;
                this.tertiary = adapter;
                return;
            }
            default:
                primary = new IndexedPool(6);
                return;
        }
    }

    /**
     * Layout read by the notify methods: tertiary holds ListenerEntry items in a copy-on-write
     * list, so iterating it while entries are added does not throw
     * ConcurrentModificationException. secondary keeps the change callback.
     */
    public LibraryStore(Runnable onChanged) {
        tertiary = new CopyOnWriteArrayList<>();
        primary = new HashMap<>();
        this.secondary = onChanged;
    }

    /**
     * kind 2 sets up a catalog directory with current and previous files, read by loadStoredState and
     * written by saveLibraryState. kind 7 sets up the pin store, where tertiary serves only as a
     * lock. Any other kind keeps file plus its .new and .bak siblings.
     */
    public LibraryStore(File file, byte kind) {
        switch (kind) {
            case 2: {
                // Catalog directory with the current catalog and its previous copy
                this.primary = file;
                // secondary (current) is what loadStoredState tries first and what
                // saveLibraryState overwrites.
                File current = new File(file, "catalog.json");
                this.secondary = new StorageDirectory(current);
                File previous = new File(file, "catalog.prev.json");
                // tertiary (previous) is only written with bytes that parsed successfully, so it
                // serves as the fallback in loadStoredState.
                tertiary = new StorageDirectory(previous);
                return;
            }
            case 7: {
                // Pin store: random source, record file and write lock
                SecureRandom random = new SecureRandom();
                this.primary = random;
                this.secondary = new StorageDirectory(file);
                // A plain object used only as the monitor shared by hasStoredPin and setPin.
                tertiary = new Object();
                return;
            }
            default:
                this.primary = file;
                // For a file "data/lib.json" this gives "data/lib.json.new" and
                // "data/lib.json.bak".
                this.secondary = new File(file.getPath() + ".new");
                tertiary = new File(file.getPath() + ".bak");
                return;
        }
    }

    /**
     * Leaves every slot null. getInstance fills them afterward.
     */
    public LibraryStore() {}

    /**
     * Splits text from pos to end into emoji sequences by walking the trie in secondary one code
     * point at a time. Each accepted sequence [segStart, pos) goes to collector.handle. Stops after
     * maxSpans handled spans, or once handle returns false. pos must be a valid index into text,
     * because the first code point is read before any bound check. When includeSupported is false, only
     * sequences the paint has no glyph for are handed over.
     */
    public Object segmentEmojiSequence(CharSequence text, int pos, int end, int maxSpans, boolean includeSupported, SpanCollector collector) {
        // The matcher starts at the trie root cached in the AppStateHolder held by secondary.
        EmojiMatcher sequence = new EmojiMatcher((TreeNode) ((AppStateHolder) secondary).cache);
        int cp = Character.codePointAt(text, pos);
        int spanCount = 0;
        boolean keepGoing = true;

        segmentLoop:
        while (true) {
            // segStart marks where the current candidate sequence began. After a rejection the
            // scan restarts one code point after it.
            int segStart = pos;
            while (pos < end && spanCount < maxSpans && keepGoing) {
                TreeNode matched = (TreeNode) sequence.current.children.get(cp);

                // 1: reject, 2: keep matching, 3: match found
                int op;
                // Any state other than 2 means no match is in progress, so cp can only start a new
                // one.
                if (sequence.state != 2) {
                    if (matched == null) {
                        sequence.reset();
                        op = 1;
                    } else {
                        sequence.state = 2;
                        sequence.current = matched;
                        sequence.matchLength = 1;
                        op = 2;
                    }
                } else if (matched != null) {
                    sequence.current = matched;
                    sequence.matchLength++;
                    op = 2;
                } else if (cp == 65038) {
                    // U+FE0E text presentation selector
                    sequence.reset();
                    op = 1;
                } else if (cp != 65039) {
                    TreeNode value = sequence.current;
                    if (value.value != null) {
                        // A one-code-point match is accepted only when allowsSingleCodePoint
                        // agrees. Longer matches are accepted whenever the node has a value.
                        if (sequence.matchLength == 1) {
                            if (!sequence.allowsSingleCodePoint()) {
                                sequence.reset();
                                op = 1;
                            } else {
                                sequence.matched = sequence.current;
                                sequence.reset();
                                op = 3;
                            }
                        } else {
                            sequence.matched = value;
                            sequence.reset();
                            op = 3;
                        }
                    } else {
                        sequence.reset();
                        op = 1;
                    }
                } else {
                    // U+FE0F emoji presentation selector
                    op = 2;
                }

                sequence.lastCodePoint = cp;

                // Rejection. pos goes back to segStart plus one code point. A failed candidate
                // starting at index 3 resumes at 4, or at 5 if index 3 begins a surrogate pair.
                if (op == 1) {
                    pos = Character.charCount(Character.codePointAt(text, segStart)) + segStart;
                    if (pos < end) {
                        cp = Character.codePointAt(text, pos);
                    }
                    continue segmentLoop;
                }
                // Still matching, so the scan steps past cp. cp is re-read only while pos is below
                // end, which keeps codePointAt from reading past the range.
                if (op == 2) {
                    pos = Character.charCount(cp) + pos;
                    if (pos < end) {
                        cp = Character.codePointAt(text, pos);
                    }
                    continue;
                }
                // Example: if X then Y form an entry and Z has no child, then X sets state 2 with
                // length 1, Y raises length to 2, and Z ends the match. The span handed over is
                // [segStart, index of Z).
                if (op == 3) {
                    // pos was not advanced, so cp is the code point after the match and is scanned
                    // again as the start of the next segment. spanCount grows only when a span is
                    // handed over.
                    if (includeSupported || !checkGlyphCoverage(text, segStart, pos, sequence.matched.value)) {
                        keepGoing = collector.handle(text, segStart, pos, sequence.matched.value);
                        spanCount++;
                    }
                    continue segmentLoop;
                }
            }
            // The inner loop ended because text ran out, maxSpans was reached or the collector
            // said stop. A match still open at end is handed over only if it is complete and the
            // limits still allow it. Its handle result is not checked.
            if (sequence.state == 2 && sequence.current.value != null
                    && (sequence.matchLength > 1 || sequence.allowsSingleCodePoint())
                    && spanCount < maxSpans && keepGoing
                    && (includeSupported || !checkGlyphCoverage(text, segStart, pos, sequence.current.value))) {
                collector.handle(text, segStart, pos, sequence.current.value);
            }
            return collector.result();
        }
    }
    /**
     * Prefers the current catalog. If that is not loaded, a loaded previous copy is returned with
     * its second argument set to true to mark it as the fallback.
     */
    public StoredStateResult loadStoredState() {
        StoredStateResult primaryResult = parseStoredState((StorageDirectory) secondary);

        if (primaryResult instanceof StoredStateLoaded) {
            return primaryResult;
        }

        StoredStateResult secondaryResult = parseStoredState((StorageDirectory) tertiary);

        if (secondaryResult instanceof StoredStateLoaded) {
            StoredStateLoaded valid = (StoredStateLoaded) secondaryResult;
            return new StoredStateLoaded(valid.snapshot, true, valid.version);
        }

        // Absent is reported only when neither file exists.
        if (primaryResult instanceof StoredStateAbsent && secondaryResult instanceof StoredStateAbsent) {
            return StoredStateAbsent.INSTANCE;
        }

        // A failure of the current file wins, so its reason is the one reported. If the current
        // file is absent and the previous one failed, the reason is "unreadable".
        String reason = primaryResult instanceof StoredStateFailed
                        ? ((StoredStateFailed) primaryResult).reason
                        : "unreadable";

        return new StoredStateFailed(reason);
    }


    public static StoredStateResult parseStoredState(StorageDirectory file) {
        // A missing file is Absent, not Failed, so loadStoredState can tell a fresh install from a
        // damaged file.
        if (!file.exists()) {
            return StoredStateAbsent.INSTANCE;
        }

        try {
            // The parser throws CatalogFormatException without declaring it
            if (false) {
                throw (CatalogFormatException) null;
            }

            byte[] data = file.readBytes();

            String json = new String(data, StandardCharsets.UTF_8);

            ParsedCatalog parsed = PersistenceHelpers.parseCatalog(json);

            return new StoredStateLoaded(
                    parsed.snapshot,
                    false,
                    parsed.version
            );

        } catch (IOException e) {

            // I/O failures keep their message behind an "io: " prefix so they can be told apart
            // from format errors.
            return new StoredStateFailed("io: " + e.getMessage());

        } catch (CatalogFormatException e) {

            // A format error with no message falls back to "unreadable".
            String message = e.getMessage();

            return new StoredStateFailed(
                    message != null ? message : "unreadable"
            );
        }
    }
    /**
     * Returns null when the file is missing or on any read or JSON error, including a missing
     * iterations, salt or hash. failures and lockoutUntil default to 0 when absent. It takes no
     * lock itself, and hasStoredPin wraps it in the tertiary monitor.
     */
    public PinRecord readPinRecord() {
        StorageDirectory file = (StorageDirectory) secondary;
        try {
            if (!file.exists()) {
                return null;
            }

            String json = new String(file.readBytes(), StandardCharsets.UTF_8);
            JSONObject record = new JSONObject(json);

            return new PinRecord(
                    record.getInt("iterations"),
                    Objects.requireNonNull(record.getString("salt")),
                    Objects.requireNonNull(record.getString("hash")),
                    record.optInt("failures", 0),
                    record.optLong("lockoutUntil", 0L)
            );
        } catch (Exception ignored) {
            return null;
        }
    }
    /**
     * Writes the whole record with fixed version and algorithm labels, replacing the file content.
     * It takes no lock. Checked exceptions leave through sneakyThrow.
     */
    public void writePinRecord(PinRecord record) {
        try {
            JSONObject payload = new JSONObject()
                    .put("version", 1)
                    .put("algorithm", "PBKDF2WithHmacSHA256")
                    .put("iterations", record.iterations)
                    .put("salt", record.salt)
                    .put("hash", record.hash)
                    .put("failures", record.failures)
                    .put("lockoutUntil", record.lockoutUntil);
            ((StorageDirectory) secondary).writeBytes(payload.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Holding the same monitor as setPin keeps this read from running while setPin writes the
     * record.
     */
    public boolean hasStoredPin() {
        synchronized (tertiary) {
            return readPinRecord() != null;
        }
    }
    // Other names callers use for hasStoredPin
    public boolean hasPin() { return hasStoredPin(); }

    public boolean isSet() { return hasStoredPin(); }

    public boolean isComplete() { return hasStoredPin(); }

    /**
     * Returns null for an acceptable PIN, otherwise the first issue found.
     */
    public static PinStrengthIssue checkPinStrength(String pin) {
        if (pin.length() != 6) return PinStrengthIssue.NOT_SIX_DIGITS;
        for (int i = 0; i < pin.length(); i++) {
            char c = pin.charAt(i);
            // ':' is the character after '9', so only ASCII '0' to '9' pass. "12a456" gives
            // NOT_SIX_DIGITS.
            if (c < '0' || c >= ':') return PinStrengthIssue.NOT_SIX_DIGITS;
        }
        // Distinct digits of the pin
        int length = pin.length();
        Set digits;
        // The length is always 6 at this point, so the last branch is the one that runs. It
        // collects each distinct digit once.
        if (length == 0) {
            digits = EmptySetHolder.INSTANCE;
        } else if (length == 1) {
            digits = Collections.singleton(pin.charAt(0));
        } else {
            digits = new LinkedHashSet<>(CollectionSizing.mapCapacity(Math.min(pin.length(), 128)));
            for (int i = 0; i < pin.length(); i++) {
                digits.add(pin.charAt(i));
            }
        }
        PinStrengthIssue tooSimple = PinStrengthIssue.TOO_SIMPLE;
        // One distinct digit, as in "111111", is TOO_SIMPLE.
        if (digits.size() == 1) {
            return tooSimple;
        }
        // Ascending or descending runs of digits
        if (!StringUtils.containsText("0123456789012345", pin) && !StringUtils.containsText("9876543210987654", pin)) {
            return null;
        }
        return tooSimple;
    }

    /**
     * Caps the remaining lockout by failure count. At five or more failures the cap is 30 s ×
     * 2^min(failures−5, 10), limited to 15 min. Five failures give 30 000 ms, seven give 120 000
     * ms and nine give 480 000 ms. Ten give 960 000 ms, which is cut to 900 000 ms.
     */
    public long computeLockoutDelay(PinRecord record) {
        long lockoutUntil = record.lockoutUntil;
        // 0 means no lockout was ever set, so the clock is not read.
        if (lockoutUntil == 0L) return 0L;
        long now = TimeSource.system.now();
        long maxDelay = record.failures >= 5
                ? Math.min(1000L * 30 * (1L << Math.min(Math.max(record.failures - 5, 0), 10)), 15 * 60 * 1000L)
                : 0L;
        long remaining = lockoutUntil - now;
        // An expired lockout returns 0 without rewriting the record.
        if (remaining <= 0L) return 0L;
        // A stored end further out than the cap is pulled in: a copy built with now + maxDelay is
        // written, and the cap is returned. Below five failures the cap is 0, so any pending
        // lockout is rewritten to end now and 0 is returned.
        if (remaining > maxDelay) {
            writePinRecord(PinRecord.copy(record, 0, now + maxDelay, 15));
            return maxDelay;
        }
        return remaining;
    }

    public void setPin(String pin) {
        try {
            if (checkPinStrength(pin) == null) {
                // Fresh 16-byte salt from the SecureRandom kept in primary by the kind-7
                // constructor.
                byte[] salt = new byte[16];
                ((SecureRandom) primary).nextBytes(salt);
                // Key derivation with 120 000 iterations runs before taking the lock, so the
                // monitor is held only while encoding and writing.
                byte[] hash = PersistenceHelpers.deriveKey(120000, pin, salt);
                synchronized (tertiary) {
                    String encodedSalt = ReflectionUtil.encode(salt);
                    String encodedHash = ReflectionUtil.encode(hash);
                    // A new PIN starts with zero failures and no lockout, which clears any earlier
                    // lockout.
                    JSONObject payload = new JSONObject()
                            .put("version", 1)
                            .put("algorithm", "PBKDF2WithHmacSHA256")
                            .put("iterations", 120000)
                            .put("salt", encodedSalt)
                            .put("hash", encodedHash)
                            .put("failures", 0)
                            .put("lockoutUntil", 0L);
                    ((StorageDirectory) secondary).writeBytes(payload.toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            // A PIN rejected by checkPinStrength is not stored, and reportError is called instead.
            Logger.reportError("invalid pin");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * The low two bits of segment.flags cache the answer: 0 unknown, 1 no glyph, 2 glyph present.
     * Bit 4 is kept. The paint is asked only once per entry. For example, flags 4 with a glyph
     * become 4|2 = 6, and 6 & 3 = 2 gives true.
     */
    public boolean checkGlyphCoverage(CharSequence text, int start, int end, EmojiEntry segment) {
        if ((segment.flags & 3) == 0) {
            GlyphChecker util = (GlyphChecker) tertiary;
            FlatTable table = segment.metadataTable();
            int offset = table.offsetOf(8);
            if (offset != 0) {
                // The value read here is not used
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            // The builder held in builderCache is created on first use and then reused by later
            // calls.
            if (GlyphChecker.builderCache.get() == null) {
                GlyphChecker.builderCache.set(new StringBuilder());
            }
            StringBuilder builder = (StringBuilder) GlyphChecker.builderCache.get();
            builder.setLength(0);
            // Copies exactly the span's chars [start, end), so hasGlyph sees the full sequence
            // including any selectors.
            for (int i = start; i < end; i++) {
                builder.append(text.charAt(i));
            }

            boolean hasGlyph = util.paint.hasGlyph(builder.toString());

            segment.flags = segment.flags & 4 | (hasGlyph ? 2 : 1);
        }
        return (segment.flags & 3) == 2;
    }
    public void saveLibraryState(CatalogSnapshot snapshot) {
        try {
            ((File) primary).mkdirs();
            StorageDirectory file = (StorageDirectory) secondary;
            // Before overwriting current, its old bytes are copied to the previous file only if
            // they parse. A corrupt current file therefore never replaces a good previous copy,
            // and an I/O error while reading it skips the copy.
            if (file.exists()) {
                byte[] data = null;

                try {
                    data = file.readBytes();
                } catch (IOException ignored) {}
                if (data != null) {
                    // Only a readable catalog is kept as the previous copy
                    Object parsed;
                    try {
                        parsed = PersistenceHelpers.parseCatalog(new String(data, StandardCharsets.UTF_8));
                    } catch (Throwable e) {
                        parsed = new ParseFailure(e);
                    }
                    if (!(parsed instanceof ParseFailure)) {
                        ((StorageDirectory) tertiary).writeBytes(data);
                    }
                }
            }
            // putOpt skips null values, so optional fields are left out instead of written as
            // null. put is used for fields that are always written.
            JSONObject root = new JSONObject();
            root.put("schemaVersion", 1);
            root.putOpt("selectedSourceUri", snapshot.selectedSourceUri);
            root.putOpt("lastSuccessfulScan", snapshot.lastSuccessfulScan);
            JSONArray games = new JSONArray();
            List<GameRecord> gameRecords = snapshot.games;
            for (GameRecord record : gameRecords) {
                JSONObject game = new JSONObject();
                game.put("internalGameId", record.internalGameId);
                game.put("logicalKey", record.logicalKey);
                game.putOpt("manifestId", record.manifestId);
                game.putOpt("sourceDirectoryUri", record.sourceDirectoryUri);
                game.put("folderDisplayName", record.folderDisplayName);
                game.put("title", record.title);
                game.putOpt("versionLabel", record.versionLabel);
                game.putOpt("sortOrder", record.sortOrder);
                game.put("storageOriginToken", record.storageOriginToken);
                game.putOpt("activeRevision", record.activeRevision);
                game.putOpt("previousRevision", record.previousRevision);
                // Enum-like fields are stored by their key strings.
                game.put("validationLevel", record.validationLevel.key);
                game.put("sourceState", record.sourceState.key);
                game.put("hidden", record.hidden);
                game.putOpt("lastPlayedAt", record.lastPlayedAt);
                game.putOpt("lastImportAt", record.lastImportAt);
                game.putOpt("lastErrorCode", record.lastErrorCode);
                game.putOpt("lastErrorDetail", record.lastErrorDetail);
                game.putOpt("playerApiVersion", record.playerApiVersion);
                game.put("importedByteCount", record.importedByteCount);
                game.putOpt("backgroundColor", record.backgroundColor);
                game.put("builtin", record.builtin);
                game.putOpt("iconPath", record.iconPath);
                game.putOpt("manifestSha256", record.manifestSha256);
                games.put(game);
            }
            root.put("games", games);
            JSONArray issues = new JSONArray();
            List<ErrorEntry> errorEntries = snapshot.issues;
            for (ErrorEntry entry : errorEntries) {
                JSONObject issue = new JSONObject();
                issue.put("folderName", entry.folderName);
                issue.putOpt("logicalKey", entry.logicalKey);
                issue.put("code", entry.code);
                issue.put("detail", entry.detail);
                issue.put("at", entry.at);
                issue.put("attempts", entry.attempts);
                issue.put("nextRetryAt", entry.nextRetryAt);
                issue.putOpt("signature", entry.signature);
                issues.put(issue);
            }
            root.put("issues", issues);
            // Both lists are written as JSON arrays built straight from the snapshot collections.
            root.put("pendingOriginCleanups", new JSONArray(snapshot.pendingOriginCleanups));
            root.put("quarantine", new JSONArray(snapshot.quarantine));
            // Written last, after the previous copy is safe. toString(1) indents by one space per
            // level.
            file.writeBytes(root.toString(1).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * renameTo cannot replace a directory, so a directory at target is deleted first. Both
     * failures are only logged under the "AtomicFile" tag, and the method never throws.
     */
    public static void renameFile(File source, File target) {
        if (target.isDirectory() && !target.delete()) {
            Log.e("AtomicFile", "Failed to delete file which is a directory " + target);
        }
        if (!source.renameTo(target)) {
            Log.e("AtomicFile", "Failed to rename " + source + " to " + target);
        }
    }
    /**
     * Calls Logger.reportActive at most once: on the first non-null item held by a manager whose
     * state is 1 or more. Managers with a lower state are skipped, and the scan ends at that call.
     */
    public void notifyPendingListeners() {
        for (ListenerEntry entry : (List<ListenerEntry>) tertiary) {
            ChildManager manager = entry.manager;
            if (manager.state < 1) continue;
            for (Object item : manager.store.getItems()) {
                if (item == null) continue;
                Logger.reportActive();
                return;
            }
        }
    }
    /**
     * Same scan as notifyPendingListeners, over the ListenerEntry list in tertiary: at most one
     * reportActive call, made for the first non-null item of an active manager.
     */
    public void notifyPendingObservers() {
        for (ListenerEntry entry : (List<ListenerEntry>) tertiary) {
            ChildManager manager = entry.manager;
            if (manager.state < 1) continue;
            for (Object item : manager.store.getItems()) {
                if (item == null) continue;
                Logger.reportActive();
                return;
            }
        }
    }
    /**
     * Walks the tertiary listener list and stops after the first reportActive call, which is made
     * for a non-null item of a manager with state at least 1.
     */
    public void notifyPendingCallbacks() {
        for (ListenerEntry entry : (List<ListenerEntry>) tertiary) {
            ChildManager manager = entry.manager;
            if (manager.state < 1) continue;
            for (Object item : manager.store.getItems()) {
                if (item == null) continue;
                Logger.reportActive();
                return;
            }
        }
    }

    /**
     * Double-checked lazy creation: only the first caller's context is used, and later contexts
     * are ignored. The application context is kept so the singleton holds no activity. The slot
     * layout matches registerFromBundle and resolveDependency: a map of resolved objects, a set of
     * registered classes and the context.
     */
    public static LibraryStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    LibraryStore store = new LibraryStore();
                    store.tertiary = context.getApplicationContext();
                    store.secondary = new HashSet<Class<? extends DependencyProvider>>();
                    store.primary = new HashMap<Class<?>, Object>();
                    instance = store;
                }
            }
        }
        return instance;
    }

    /**
     * Bundle keys whose value equals the marker string are taken as class names, and only
     * DependencyProvider subclasses are registered. Registrations add up across calls, and every
     * registered class is resolved each time; classes already created come back from the cache. A
     * null bundle does nothing. An unknown class name is rethrown as NoWhenBranchMatchedException.
     */
    public void registerFromBundle(Bundle bundle) {
        HashSet<Class<? extends DependencyProvider>> registered = (HashSet<Class<? extends DependencyProvider>>) this.secondary;
        // Bundle entries whose value equals this string resource are the ones treated as provider
        // class names.
        String marker = ((Context) this.tertiary).getString(R.string.androidx_startup);

        if (bundle != null) {
            try {
                HashSet<Class<?>> visiting = new HashSet<>();
                for (String key : bundle.keySet()) {
                    if (marker.equals(bundle.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (DependencyProvider.class.isAssignableFrom(cls)) {
                            registered.add((Class<? extends DependencyProvider>) cls);
                        }
                    }
                }
                // Every class registered so far is resolved, including those from earlier calls.
                // Already resolved ones return from the map without new work.
                for (Class<?> cls : registered) {
                    resolveDependency(cls, visiting);
                }
            } catch (ClassNotFoundException e) {
                throw new NoWhenBranchMatchedException(e);
            }
        }
    }
    /**
     * Depth-first resolution. visiting holds the classes on the current path, and resolved caches
     * one object per class. Each provider's dependencies are resolved before its create runs.
     */
    public Object resolveDependency(Class<?> cls, HashSet<Class<?>> visiting) {
        HashMap<Class<?>, Object> resolved = (HashMap<Class<?>, Object>) this.primary;
        boolean tracing = Continuations.isTracing();
        try {
            if (tracing) {
                Continuations.beginTrace(cls.getSimpleName());
            }
            // For example, if A depends on B and B depends on A, resolving A puts A in visiting,
            // and B's request for A finds it there and throws. That exception is thrown inside A's
            // try, so the caller receives it wrapped in NoWhenBranchMatchedException.
            if (visiting.contains(cls)) {
                String message = "Cannot initialize " + cls.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            Object result;
            if (!resolved.containsKey(cls)) {
                visiting.add(cls);
                try {
                    // Providers need a no-argument constructor. Any failure here, in dependencies
                    // or in create is wrapped in NoWhenBranchMatchedException.
                    Object created = cls.getDeclaredConstructor().newInstance();
                    DependencyProvider provider = (DependencyProvider) created;
                    List dependencies = provider.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<?> dependency : (List<Class<?>>) dependencies) {
                            if (!resolved.containsKey(dependency)) {
                                resolveDependency(dependency, visiting);
                            }
                        }
                    }
                    result = provider.create((Context) this.tertiary);
                    // The class leaves the path before it is cached, so a later request reaches it
                    // through the cache and not the cycle check.
                    visiting.remove(cls);
                    resolved.put(cls, result);
                } catch (Throwable e) {
                    throw new NoWhenBranchMatchedException(e);
                }
            } else {
                result = resolved.get(cls);
            }
            return result;
        } finally {
            // endSection runs in finally on every exit, whether or not tracing began.
            Trace.endSection();
        }
    }
    /**
     * Deletes around a collapsed cursor only when an AtomicSpan overlaps the range, and widens the
     * range to whole spans. Negative lengths, a missing selection or a non-empty selection return
     * false with no change. With composition set the lengths count code points. Otherwise they
     * count chars and are clamped to the text.
     */
    public static boolean deleteSpanRange(InputConnection listener, Editable editable, int beforeLength, int afterLength, boolean composition) {
        if (editable == null || beforeLength < 0 || afterLength < 0) { return false; }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1) { return false; }
        if (selectionStart != selectionEnd) { return false; }
        int delStart = selectionStart;
        int delEnd = selectionEnd;
        if (composition) {
            // Walk back by code points, rejecting broken surrogate pairs
            int codePointsBefore = Math.max(beforeLength, 0);
            int textLength = editable.length();
            if (delStart < 0 || textLength < delStart || codePointsBefore < 0) {
                delStart = -1;
            } else {
                int sawSurrogate = 0;
                // Example: in "a" followed by one emoji pair at 1–2, with the cursor at 3 and
                // beforeLength 1, index 2 is a low surrogate and sets sawSurrogate. Index 1 is
                // high, so the pair counts as one code point and delStart ends at 1.
                while (codePointsBefore !=0) {
                    // Running past the start is allowed, clamped to 0, unless a low surrogate is
                    // waiting for its high half.
                    if (--delStart < 0) {
                        if (sawSurrogate == 0) {
                            delStart = 0;
                            break;
                        }
                        delStart = -1;
                        break;
                    }
                    char c = editable.charAt(delStart);
                    if (sawSurrogate != 0) {
                        if (!Character.isHighSurrogate(c)) {
                            delStart = -1;
                            break;
                        }
                        codePointsBefore--;
                        sawSurrogate = 0;
                    } else if (!Character.isSurrogate(c)) {
                        codePointsBefore--;
                    } else {
                        // A high surrogate met first when walking backward has no low half after
                        // it, so the range is rejected.
                        if (Character.isHighSurrogate(c)) {
                            delStart = -1;
                            break;
                        }
                        sawSurrogate = 1;
                    }
                }
            }
            int delStart_cp = delStart;
            // Walk forward by code points, rejecting broken surrogate pairs
            int codePointsAfter = Math.max(afterLength, 0);
            textLength = editable.length();
            if (delEnd < 0 || textLength < delEnd || codePointsAfter < 0) {
                delEnd = -1;
            } else {
                int sawSurrogate = 0;
                while (codePointsAfter !=0) {
                    // Reaching the end of the text clamps delEnd to the length, unless a high
                    // surrogate is waiting for its low half.
                    if (delEnd >= textLength) {
                        if (sawSurrogate == 0) {
                            delEnd = textLength;
                            break;
                        }
                        delEnd = -1;
                        break;
                    }
                    char c = editable.charAt(delEnd);
                    if (sawSurrogate != 0) {
                        if (!Character.isLowSurrogate(c)) {
                            delEnd = -1;
                            break;
                        }
                        codePointsAfter--;
                        delEnd++;
                        sawSurrogate = 0;
                    } else if (!Character.isSurrogate(c)) {
                        codePointsAfter--;
                        delEnd++;
                    } else {
                        // A low surrogate met first when walking forward has no high half before
                        // it, so the range is rejected.
                        if (Character.isLowSurrogate(c)) {
                            delEnd = -1;
                            break;
                        }
                        delEnd++;
                        sawSurrogate = 1;
                    }
                }
            }
            int delEnd_cp = delEnd;
            // If either walk failed, nothing is deleted.
            if (delStart_cp == -1 || delEnd_cp == -1) { return false; }
            delStart = delStart_cp;
        } else {
            // Example: cursor 2 with beforeLength 5 gives delStart 0. Cursor 8 with afterLength 5
            // in 10 chars gives delEnd 10.
            delStart = Math.max(delStart - beforeLength, 0);
            delEnd = Math.min(delEnd + afterLength, editable.length());
        }
        AtomicSpan[] spans = editable.getSpans(delStart, delEnd, AtomicSpan.class);
        // With no AtomicSpan in range this returns false, and the editable is left as it was.
        if (spans == null || spans.length <= 0) { return false; }
        for (AtomicSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // Widens to cover every overlapping span whole. A span [1, 6] with range [3, 4] makes
            // the range [1, 6].
            delStart = Math.min(spanStart, delStart);
            delEnd = Math.max(spanEnd, delEnd);
        }
        int newStart = Math.max(delStart, 0);
        int newEnd = Math.min(delEnd, editable.length());
        // The batch edit groups the deletion into one change on the input connection.
        listener.beginBatchEdit();
        editable.delete(newStart, newEnd);
        listener.endBatchEdit();
        return true;
    }

    /**
     * Slot layout used by the attribute readers: primary is the TypedArray, tertiary the context,
     * and secondary a TypedValue that loadFont creates lazily.
     */
    public LibraryStore(Context context, TypedArray attributes) {
        this.tertiary = context;
        this.primary = attributes;
    }
    public static LibraryStore obtainStyledAttributes(Context context, AttributeSet set, int[] styleable, int defStyleRes) {
        // The int argument goes in as the default style attribute, with default style resource 0.
        final TypedArray attributes = context.obtainStyledAttributes(set, styleable, defStyleRes, 0);
        return new LibraryStore(context, attributes);
    }
    /**
     * The TypedArray cannot be read after this, so call it once, after the last resolve or
     * loadFont.
     */
    public void recycleAttributes() {
        ((TypedArray) primary).recycle();
    }
    /**
     * Needs no modifier keys and a collapsed cursor. Deletes the first AtomicSpan that the cursor
     * is strictly inside. When forward is true it also deletes one starting at the cursor; otherwise
     * one ending at it. Returns true only when something was deleted.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean forward) {
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selStart = Selection.getSelectionStart(editable);
            int selEnd = Selection.getSelectionEnd(editable);
            if (selStart != -1 && selEnd != -1) {
                if (selStart != selEnd) {
                    return false;
                }
                // At a collapsed point, spans that start or end at the cursor are also returned,
                // which the direction checks below rely on.
                AtomicSpan[] spans = editable.getSpans(selStart, selEnd, AtomicSpan.class);
                if (spans != null && spans.length > 0) {
                    for (AtomicSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        boolean deleted = false;
                        if (forward) {
                            if (spanStart == selStart) {
                                deleted = true;
                            }
                        } else if (spanEnd == selStart) {
                            deleted = true;
                        }
                        // Example: for a span [2, 5], a cursor at 3 deletes it in either
                        // direction. A cursor at 5 deletes it only when going backward, and a
                        // cursor at 2 only when going forward.
                        if (selStart > spanStart && selStart < spanEnd) {
                            deleted = true;
                        }
                        if (deleted) {
                            editable.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    public ColorStateList getColorStateList(int index) {
        return resolveColorStateList(index);
    }

    /**
     * A resource reference goes through Continuations.loadColorStateList first. A plain color
     * value, or a null result from that loader, falls back to the TypedArray's own reading.
     */
    public ColorStateList resolveColorStateList(int index) {
        TypedArray attributes = (TypedArray) primary;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colors = Continuations.loadColorStateList((Context) tertiary, resourceId);
                if (colors != null) {
                    return colors;
                }
            }
        }
        return attributes.getColorStateList(index);
    }
    /**
     * A resource reference is loaded through ReflectionUtil.loadDrawable, and its result is
     * returned even if null. Only non-reference values use the TypedArray.
     */
    public Drawable resolveDrawable(int index) {
        TypedArray attributes = (TypedArray) primary;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return ReflectionUtil.loadDrawable((Context) tertiary, resourceId);
            }
        }
        return attributes.getDrawable(index);
    }
    /**
     * Goes through the shared DrawableManager while holding its monitor. Unlike resolveDrawable,
     * an absent value or non-reference value returns null instead of reading the TypedArray.
     */
    public Drawable resolveCachedDrawable(int index) {
        TypedArray attributes = (TypedArray) primary;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) tertiary;
                synchronized (manager) {
                    return manager.resourceManager.getDrawable(context, resourceId, true);
                }
            }
        }
        return null;
    }
    public Typeface loadFont(int index, int style, FontApplier applier) {
        int fontRes = ((TypedArray) primary).getResourceId(index, 0);
        // No font resource means null with no applier callback.
        if (fontRes == 0) {
            return null;
        }
        // The TypedValue is created once and reused by later calls through secondary.
        TypedValue value = (TypedValue) secondary;
        if (value == null) {
            value = new TypedValue();
            secondary = value;
        }
        Context context = (Context) tertiary;
        // A restricted context returns null, and the applier is not called.
        if (context.isRestricted()) {
            return null;
        }

        Resources resources = context.getResources();
        resources.getValue(fontRes, value, true);
        CharSequence chars = value.string;

        // A font resource must resolve to a file path string, otherwise NotFoundException is
        // thrown.
        if (chars == null) {
            throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(fontRes) + "\" (" + Integer.toHexString(fontRes) + ") is not a Font: " + value);
        }

        String path = chars.toString();
        // Paths outside "res/" are reported through onFailed and give null.
        if (!path.startsWith("res/")) {
            applier.onFailed();
            return null;
        }

        int assetCookie = value.assetCookie;
        SimpleCache cache = TypefaceLoader.typefaceCache;

        // The cache key combines resources, resource id, path, asset cookie and style, so the same
        // file with another style is cached on its own.
        Typeface cached = (Typeface) cache.get(TypefaceLoader.cacheKey(resources, fontRes, path, assetCookie, style));

        if (cached != null) {
            // Even on a cache hit, the applier is notified by a post to the main looper, so its
            // callback runs later while the Typeface is returned right away.
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(applier, cached, (byte) 4));
            return cached;
        }

        try {
            Typeface loaded;
            if (path.toLowerCase().endsWith(".xml")) {

                // An XML resource is a font family. Its result comes from createFromFamily. A
                // missing font-family tag calls onFailed and returns null.
                FontFamilyEntry family = ReflectionUtil.parseFontFamily(resources.getXml(fontRes), resources);

                if (family == null) {
                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                    applier.onFailed();
                    return null;
                }

                return TypefaceLoader.createFromFamily(context, family, resources, fontRes, path, value.assetCookie, style, applier);

            }

            int cookie = value.assetCookie;

            // A single font file is loaded directly and cached only when loading succeeded.
            loaded = TypefaceLoader.impl.createFromFile(context, resources, fontRes, path);

            if (loaded != null) {
                cache.put(TypefaceLoader.cacheKey(resources, fontRes, path, cookie, style), loaded);
            }

            if (loaded != null) {
                new Handler(Looper.getMainLooper())
                        .post(new CallbackRunnable(applier, loaded, (byte) 4));
            } else {
                applier.onFailed();
            }

            return loaded;

        } catch (XmlPullParserException e) {
            Log.e("ResourcesCompat", "Failed to parse xml resource " + path, e);

        } catch (IOException e) {
            Log.e("ResourcesCompat", "Failed to read xml resource " + path, e);
        }

        // Parse and read errors are logged, then the applier is told of the failure and null is
        // returned.
        applier.onFailed();
        return null;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through without being
        // declared. Callers write "throw sneakyThrow(e)" so the compiler treats the call as ending
        // the method.
        throw (T) thrown;
    }
}
