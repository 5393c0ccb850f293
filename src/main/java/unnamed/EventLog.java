package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event log. Entries are kept in memory (the last MAX_ENTRIES; Diagnostics shows the
 * last 25) and appended to the log file, one "time TAB tag TAB message" line each, by flush()
 * (MainActivity.onStop). Every access to events and pending holds lock.
 */
public final class EventLog {
    public static final int MAX_ENTRIES = 200;

    public final Object lock = new Object();
    public final File file;
    public final List<EventEntry> events = new ArrayList<>();
    /** Entries not yet written to the file. */
    public final List<EventEntry> pending = new ArrayList<>();
    /** Set once the log directory exists, so flush has somewhere to write. */
    public volatile boolean ready;

    public EventLog(File file) {
        this.file = file;
        File dir = file.getParentFile();
        ready = dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public void log(String tag, String message) {
        EventEntry entry = new EventEntry(System.currentTimeMillis(), tag, message);
        Log.i("KidsGames", "[" + tag + "] " + message);
        synchronized (lock) {
            events.add(entry);
            if (events.size() > MAX_ENTRIES) events.remove(0);
            pending.add(entry);
        }
    }

    public void append(String tag, String message) { log(tag, message); }

    public void record(String tag, String message) { log(tag, message); }

    public void add(String tag, String message) { log(tag, message); }

    public void write(String tag, String message) { log(tag, message); }

    /** Appends the pending entries to the file. A write failure keeps them for the next flush. */
    public void flush() {
        synchronized (lock) {
            if (pending.isEmpty()) return;
            StringBuilder sb = new StringBuilder();
            for (EventEntry e : pending) {
                sb.append(e.time).append('\t').append(e.tag).append('\t')
                        .append(e.message.replace('\n', ' ')).append('\n');
            }
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                pending.clear();
            } catch (IOException e) {
                Log.w("KidsGames", "event log flush failed", e);
            }
        }
    }
}
