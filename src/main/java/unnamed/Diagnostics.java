/*
 * Builds a multi-line plain-text diagnostic report. It covers app and device, the WebView package
 * and feature names, the game folder and its access, the catalog status, game counts, lock-task
 * state, the last scan, speech engine state with session statistics, one line per game, folder
 * errors, and the newest 25 logged events. The report reads everything through the
 * CatalogRebuilder's stores, scanner, speech manager, settings and event log, and appends to a
 * single StringBuilder. Every section ends with a newline.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public abstract class Diagnostics {
    /**
     * Feature names printed on the "Tính năng WebView" line. They are joined through ListItemText
     * mode 1, so the output depends on that formatter.
     */
    public final static List features = java.util.Arrays.asList(new StatusText[]{new StatusText("MUTE_AUDIO", "MUTE_AUDIO"), new StatusText("SERVICE_WORKER_BASIC_USAGE", "SERVICE_WORKER_BASIC_USAGE"), new StatusText("WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE", "WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE"), new StatusText("WEB_VIEW_RENDERER_TERMINATE", "WEB_VIEW_RENDERER_TERMINATE"), new StatusText("DELETE_BROWSING_DATA", "DELETE_BROWSING_DATA"), new StatusText("SAFE_BROWSING_ENABLE", "SAFE_BROWSING_ENABLE")});

    public static String buildReport(Context context, CatalogRebuilder folderSetupState, LockTaskState lockTaskState) {
        Object webViewPackage;
        String accessText;
        StringBuilder sb = new StringBuilder();
        sb.append("App: 1.1.0 (2) release\n");
        sb.append("Android API: " + Build.VERSION.SDK_INT + " · " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
        // The public WebView.getCurrentWebViewPackage is tried first. When it yields null, a
        // reflective call to the static WebViewUpdateService method supplies a package name, which
        // is then resolved through PackageManager. Reflection or lookup failures become null, so
        // the report is still produced.
        try {
            webViewPackage = WebView.getCurrentWebViewPackage();
            if (webViewPackage == null) {
                try {
                    String packageName = (String) Class.forName("android.webkit.WebViewUpdateService").getMethod("getCurrentWebViewPackageName", null).invoke(null, new Object[0]);
                    webViewPackage = packageName != null ? context.getPackageManager().getPackageInfo(packageName, 0) : null;
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | PackageManager.NameNotFoundException unused) {
                    webViewPackage = null;
                }
            }
        } catch (Throwable e) {
            // Any other throwable is wrapped as a Kotlin Result failure, which the next check
            // turns back into null. The cast below then only ever sees a PackageInfo or null.
            webViewPackage = kotlin.ResultKt.createFailure(e);
        }
        if (webViewPackage instanceof kotlin.Result.Failure) {
            webViewPackage = null;
        }
        PackageInfo packageInfo = (PackageInfo) webViewPackage;
        String webViewName = packageInfo != null ? packageInfo.packageName : null;
        // Without package info the name falls back to a fixed label and the version to an empty
        // string. The line then ends in "<label> \n" with a trailing space.
        if (webViewName == null) {
            webViewName = "không xác định";
        }
        String webViewVersion = packageInfo != null ? packageInfo.versionName : null;
        if (webViewVersion == null) {
            webViewVersion = "";
        }
        sb.append("WebView: " + webViewName + " " + webViewVersion + "\n");
        // The limit is -1, so the "..." truncation marker is never used and every feature is
        // listed.
        sb.append("Tính năng WebView: " + kotlin.collections.CollectionsKt.joinToString(features, ", ", "", "", -1, "...", new ListItemText((byte) 1)) + "\n");
        CatalogSnapshot folderInfo = folderSetupState.getCatalogStore().snapshot();
        RouteHandler folderAccessPolicy = folderSetupState.getAccessPolicy();
        String folderUri = folderInfo.folderUri;
        // With no folder URI the access stays NONE_SELECTED. Otherwise it is GRANTED when the
        // policy still reports access to the parsed URI, and LOST when it does not.
        FolderAccess folderAccess = FolderAccess.NONE_SELECTED;
        if (folderUri != null) {
            Uri uri = Uri.parse(folderUri);
            folderAccess = folderAccessPolicy.hasAccess(uri) ? FolderAccess.GRANTED : FolderAccess.LOST;
        }
        String sourceText = folderInfo.folderUri;
        if (sourceText == null) {
            sourceText = "chưa chọn";
        }
        // Maps the access enum's ordinal to a Vietnamese label. Any ordinal above 2 throws
        // NoWhenBranchMatchedException, so adding an enum constant requires a new branch here.
        int ordinal = folderAccess.ordinal();
        if (ordinal == 0) {
            accessText = "chưa chọn";
        } else if (ordinal == 1) {
            accessText = "còn";
        } else if (ordinal != 2) {
            throw new kotlin.NoWhenBranchMatchedException();
        } else {
            accessText = "mất";
        }
        sb.append("Nguồn: " + sourceText + " · quyền: " + accessText + "\n");
        CatalogStore catalogStore = folderSetupState.getCatalogStore();
        CatalogState catalog = catalogStore.getState();
        String statusMessage = catalogStore.getStatusMessage();
        // A non-null status message is appended in parentheses. For example, a status "x" produces
        // "Catalog: <state> (x)".
        String statusSuffix = statusMessage != null ? " (" + statusMessage + ")" : "";
        sb.append("Catalog: " + catalog + statusSuffix + "\n");
        List<GameRecord> games = folderInfo.games;
        int size = games.size();
        // Three independent passes over the same list, so one game can count as both hidden and
        // verified. Each counter throws ArithmeticException if it ever wraps negative.
        int hiddenCount = 0;
        int verifiedCount = 0;
        int basicCount = 0;
        Iterator hiddenIt = games.iterator();
        while (hiddenIt.hasNext()) {
            if (((GameRecord) hiddenIt.next()).hidden) {
                hiddenCount++;
                if (hiddenCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        Iterator verifiedIt = games.iterator();
        while (verifiedIt.hasNext()) {
            if (((GameRecord) verifiedIt.next()).validationLevel == ValidationLevel.VERIFIED) {
                verifiedCount++;
                if (verifiedCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        Iterator basicIt = games.iterator();
        while (basicIt.hasNext()) {
            if (((GameRecord) basicIt.next()).validationLevel == ValidationLevel.BASIC) {
                basicCount++;
                if (basicCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        sb.append("Số game: " + size + " (ẩn " + hiddenCount + ", verified " + verifiedCount + ", basic " + basicCount + ")\n");
        sb.append("Ghim (OS): " + lockTaskState + "\n");
        String lastScan = folderSetupState.getScanner().getScanState().getValue().getLastScan();
        sb.append("Quét: " + (lastScan != null ? lastScan : "-") + "\n");
        ReadingState readingState = folderSetupState.getSpeechManager().state.getValue();
        ReadingStats readingStats = folderSetupState.getSpeechManager().timings;
        List voices = readingState.voices;
        // Collects only voices whose isVietnamese() is true. The total printed below still counts
        // every voice.
        ArrayList vietnamese = new ArrayList();
        for (Object voice : voices) {
            if (((VoiceOption) voice).isVietnamese()) {
                vietnamese.add(voice);
            }
        }
        // Locale.ROOT keeps the lowercased enum name independent of the device locale.
        String engineState = readingState.engineState.name().toLowerCase(Locale.ROOT);
        String engineName = readingState.engineName;
        sb.append("Giọng đọc: " + engineState + " · bộ đọc " + (engineName != null ? engineName : "-") + " · " + readingState.voices.size() + " giọng offline");
        String vietnameseVoices = kotlin.collections.CollectionsKt.joinToString(vietnamese, ", ", "", "", -1, "...", new ListItemText((byte) 2));
        // An empty join, meaning no Vietnamese voices, is replaced by a fixed "none" label.
        if (vietnameseVoices.length() == 0) {
            vietnameseVoices = "không có";
        }
        sb.append(" · tiếng Việt: " + vietnameseVoices);
        // The "speak in game" flag comes from the current settings value, not from the speech
        // manager.
        sb.append(" · bật trong game: " + (!((InGameSetting) folderSetupState.getSettings().getValues().getValue()).speakInGame ? "không" : "có") + "\n");
        sb.append("Giọng đọc (phiên này): đã đọc " + readingStats.spokenCount + ", im lặng theo chính sách " + readingStats.silentCount + ", từ chối " + readingStats.refusedCount + ", ");
        sb.append("cắt bớt " + readingStats.truncatedCount + ", tin bỏ qua " + readingStats.ignoredCount + ", lỗi bộ đọc " + readingStats.engineErrorCount);
        String lastEngineError = readingStats.lastEngineError;
        if (lastEngineError != null) {
            sb.append(" (gần nhất: " + lastEngineError + ")");
        }
        String initError = readingState.initError;
        if (initError != null) {
            sb.append(" · lỗi khởi tạo: ".concat(initError));
        }
        long initMillis = readingStats.firstEventTime;
        long lastLatencyMillis = readingStats.lastEventTime;
        int samples = readingStats.latencySamples;
        // The average is integer division of total latency by the sample count. For example, 450
        // ms over 4 samples prints 112. With zero samples it prints -1, which avoids dividing by
        // zero.
        sb.append(" · khởi tạo " + initMillis + " ms · trễ đọc gần nhất " + lastLatencyMillis + " ms, trung bình " + (samples == 0 ? -1L : readingStats.totalLatencyMillis / ((long) samples)) + " ms (" + samples + " lần)\n");
        sb.append("\nGame:\n");
        for (GameRecord game : games) {
            String title = game.title;
            // The game label is the manifest id when present, otherwise the folder display name.
            String label = game.manifestId;
            if (label == null) {
                label = game.folderDisplayName;
            }
            String revision = game.activeRevision;
            // The revision is cut to its first 12 characters, or shown as "-" when absent.
            sb.append("· " + title + " [" + label + "] rev " + (revision != null ? kotlin.text.StringsKt.take(revision, 12) : "-") + " " + game.validationLevel.label + " " + game.sourceState.label);
            String lastError = game.lastErrorCode;
            if (lastError != null) {
                sb.append(" lỗi=".concat(lastError));
            }
            sb.append('\n');
        }
        // The folder-error section appears only when there are errors. Each message is cut to 120
        // characters.
        if (!folderInfo.folderErrors.isEmpty()) {
            sb.append("\nThư mục lỗi:\n");
            for (ErrorEntry errorEntry : folderInfo.folderErrors) {
                sb.append("· " + errorEntry.path + ": " + errorEntry.reason + " " + kotlin.text.StringsKt.take(errorEntry.message, 120) + " (lần " + errorEntry.attempts + ")\n");
            }
        }
        sb.append("\nSự kiện gần đây:\n");
        EventLog eventLog = folderSetupState.getEventLog();
        List events;
        // The events are copied while holding the log's own lock, so the loop below iterates a
        // private snapshot rather than the shared list.
        synchronized (eventLog.lock) {
            events = new ArrayList(eventLog.events);
        }
        for (EventEntry eventEntry : (List<EventEntry>) kotlin.collections.CollectionsKt.takeLast(events, 25)) {
            // A new formatter is made per entry. Each entry's time is formatted as month-day and
            // time in the device's default time zone, with US digits.
            sb.append(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(eventEntry.time)) + " [" + eventEntry.tag + "] " + eventEntry.message);
            sb.append('\n');
        }
        return sb.toString();
    }
}
