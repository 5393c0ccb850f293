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

/**
 * Builds a plain-text diagnostics report, one topic per line, with Vietnamese labels. Each section
 * below appends to the same builder, so the order of steps is the order of lines in the report.
 */
public abstract class Diagnostics {
    /**
     * Each entry is built from the same name twice. The list feeds the "Tính năng WebView" line of
     * the report.
     */
    public final static List features = java.util.Arrays.asList(new StatusText[]{new StatusText("MUTE_AUDIO", "MUTE_AUDIO"), new StatusText("SERVICE_WORKER_BASIC_USAGE", "SERVICE_WORKER_BASIC_USAGE"), new StatusText("WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE", "WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE"), new StatusText("WEB_VIEW_RENDERER_TERMINATE", "WEB_VIEW_RENDERER_TERMINATE"), new StatusText("DELETE_BROWSING_DATA", "DELETE_BROWSING_DATA"), new StatusText("SAFE_BROWSING_ENABLE", "SAFE_BROWSING_ENABLE")});

    public static String buildReport(Context context, CatalogRebuilder folderSetupState, LockTaskState lockTaskState) {
        Object webViewPackage;
        String accessText;
        StringBuilder sb = new StringBuilder();
        sb.append("App: 1.1.0 (2) release\n");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Android API: " + Build.VERSION.SDK_INT + " · " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
        sb.append(sb2.toString());
        try {
            // getCurrentWebViewPackage can return null. The hidden WebViewUpdateService is then
            // asked for the name by reflection, and any reflection or package lookup failure
            // leaves the package unknown.
            webViewPackage = WebView.getCurrentWebViewPackage();
            if (webViewPackage == null) {
                try {
                    String str = (String) Class.forName("android.webkit.WebViewUpdateService").getMethod("getCurrentWebViewPackageName", null).invoke(null, new Object[0]);
                    webViewPackage = str != null ? context.getPackageManager().getPackageInfo(str, 0) : null;
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | PackageManager.NameNotFoundException unused) {
                    webViewPackage = null;
                }
            }
        } catch (Throwable th2) {
            // Any other throwable, including a missing method on older API levels, is wrapped so
            // the report is still produced.
            webViewPackage = kotlin.ResultKt.createFailure(th2);
        }
        // A wrapped failure is treated the same as no package found.
        if (webViewPackage instanceof kotlin.Result.Failure) {
            webViewPackage = null;
        }
        PackageInfo packageInfo = (PackageInfo) webViewPackage;
        String str2 = packageInfo != null ? packageInfo.packageName : null;
        // With no package, the name shows a placeholder. A missing version becomes empty, which
        // leaves a trailing space before the newline.
        if (str2 == null) {
            str2 = "không xác định";
        }
        String str3 = packageInfo != null ? packageInfo.versionName : null;
        if (str3 == null) {
            str3 = "";
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append("WebView: " + str2 + " " + str3 + "\n");
        sb.append(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("Tính năng WebView: " + kotlin.collections.CollectionsKt.joinToString(features, ", ", "", "", -1, "...", new LanguageFilter((byte) 1)) + "\n");
        sb.append(sb4.toString());
        CatalogSnapshot folderInfo = folderSetupState.getCatalogStore().snapshot();
        RouteHandler folderAccessPolicy = folderSetupState.getLaunchGate();
        String str4 = folderInfo.folderUri;
        FolderAccess folderAccess = FolderAccess.NONE_SELECTED;
        // A null folderUri means no folder has been chosen. Otherwise the policy decides between
        // GRANTED and LOST.
        if (str4 != null) {
            Uri parse = Uri.parse(str4);
            folderAccess = folderAccessPolicy.hasAccess(parse) ? FolderAccess.GRANTED : FolderAccess.LOST;
        }
        String str5 = folderInfo.folderUri;
        if (str5 == null) {
            str5 = "chưa chọn";
        }
        // This relies on FolderAccess declaration order: NONE_SELECTED 0, GRANTED 1, LOST 2.
        // Reordering the enum mislabels access, and any extra constant throws.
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
        StringBuilder sb5 = new StringBuilder();
        sb5.append("Nguồn: " + str5 + " · quyền: " + accessText + "\n");
        sb.append(sb5.toString());
        CatalogStore libraryRepository = folderSetupState.getCatalogStore();
        CatalogState catalog = libraryRepository.getState();
        String str6 = libraryRepository.getStatusMessage();
        String d = str6 != null ? " (" + str6 + ")" : "";
        StringBuilder sb6 = new StringBuilder();
        sb6.append("Catalog: " + catalog + d + "\n");
        sb.append(sb6.toString());
        List list = folderInfo.games;
        // size counts every entry, hidden ones included. Each entry has one validation level, so
        // it adds to verified or basic at most once, while hidden overlaps both. A count turning
        // negative means int overflow and throws.
        int size = list.size();
        int hiddenCount = 0;
        int verifiedCount = 0;
        int basicCount = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((GameRecord) it.next()).hidden) {
                hiddenCount++;
                if (hiddenCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            if (((GameRecord) it2.next()).validation == ValidationLevel.VERIFIED) {
                verifiedCount++;
                if (verifiedCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        Iterator it3 = list.iterator();
        while (it3.hasNext()) {
            if (((GameRecord) it3.next()).validation == ValidationLevel.BASIC) {
                basicCount++;
                if (basicCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        StringBuilder sb7 = new StringBuilder();
        sb7.append("Số game: " + size + " (ẩn " + hiddenCount + ", verified " + verifiedCount + ", basic " + basicCount + ")\n");
        sb.append(sb7.toString());
        StringBuilder sb8 = new StringBuilder();
        sb8.append("Ghim (OS): " + lockTaskState + "\n");
        sb.append(sb8.toString());
        // A null last scan is shown as "-".
        String str7 = folderSetupState.getSyncer().getScanState().getValue().getLastScan();
        StringBuilder sb9 = new StringBuilder();
        sb9.append("Quét: " + (str7 != null ? str7 : "-") + "\n");
        sb.append(sb9.toString());
        ReadingState modelStatus = (ReadingState) folderSetupState.getGameLoader().state.getValue();
        ReadingStats readingStats = folderSetupState.getGameLoader().timings;
        List list2 = modelStatus.voices;
        ArrayList arrayList = new ArrayList();
        // Only Vietnamese voices are listed by name. The voice total printed before them covers
        // all voices.
        for (Object obj : list2) {
            if (((VoiceOption) obj).isVietnamese()) {
                arrayList.add(obj);
            }
        }
        String lowerCase = modelStatus.engineState.name().toLowerCase(Locale.ROOT);
        String str8 = modelStatus.engineName;
        StringBuilder sb10 = new StringBuilder();
        sb10.append("Giọng đọc: " + lowerCase + " · bộ đọc " + (str8 != null ? str8 : "-") + " · " + modelStatus.voices.size() + " giọng offline");
        String vietnameseVoices = kotlin.collections.CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", new LanguageFilter((byte) 2));
        // An empty Vietnamese list is printed as "không có" instead of nothing.
        if (vietnameseVoices.length() == 0) {
            vietnameseVoices = "không có";
        }
        sb10.append(" · tiếng Việt: " + vietnameseVoices);
        sb10.append(" · bật trong game: " + (!((InGameSetting) folderSetupState.getPreferences().getValues().getValue()).speakInGame ? "không" : "có") + "\n");
        sb.append(sb10.toString());
        StringBuilder sb11 = new StringBuilder();
        sb11.append("Giọng đọc (phiên này): đã đọc " + readingStats.spokenCount + ", im lặng theo chính sách " + readingStats.silentCount + ", từ chối " + readingStats.refusedCount + ", ");
        sb11.append("cắt bớt " + readingStats.truncatedCount + ", tin bỏ qua " + readingStats.ignoredCount + ", lỗi bộ đọc " + readingStats.engineErrorCount);
        String str9 = readingStats.lastEngineError;
        if (str9 != null) {
            sb11.append(" (gần nhất: " + str9 + ")");
        }
        String str10 = modelStatus.initError;
        if (str10 != null) {
            sb11.append(" · lỗi khởi tạo: ".concat(str10));
        }
        long j = readingStats.firstEventTime;
        long j2 = readingStats.lastEventTime;
        int i = readingStats.latencySamples;
        // The average uses integer division, and -1 means no samples yet. For example, 1000 ms
        // over 3 samples prints 333.
        sb11.append(" · khởi tạo " + j + " ms · trễ đọc gần nhất " + j2 + " ms, trung bình " + (i == 0 ? -1L : readingStats.totalLatencyMillis / ((long) i)) + " ms (" + i + " lần)\n");
        sb.append(sb11.toString());
        sb.append("\nGame:\n");
        for (GameRecord folderEntry : (List<GameRecord>) list) {
            String str11 = folderEntry.title;
            String str12 = folderEntry.gameId;
            // Entries without a gameId are labelled by their folder name.
            if (str12 == null) {
                str12 = folderEntry.folderName;
            }
            String str13 = folderEntry.revision;
            StringBuilder sb12 = new StringBuilder();
            sb12.append("· " + str11 + " [" + str12 + "] rev " + (str13 != null ? kotlin.text.StringsKt.take(str13, 12) : "-") + " " + folderEntry.validation.label + " " + folderEntry.mode.label);
            String str14 = folderEntry.lastError;
            if (str14 != null) {
                sb12.append(" lỗi=".concat(str14));
            }
            sb12.append('\n');
            sb.append(sb12.toString());
        }
        // The error section appears only when at least one folder error exists.
        if (!folderInfo.folderErrors.isEmpty()) {
            sb.append("\nThư mục lỗi:\n");
            for (ErrorEntry errorEntry : (List<ErrorEntry>) folderInfo.folderErrors) {
                sb.append("· " + errorEntry.path + ": " + errorEntry.reason + " " + kotlin.text.StringsKt.take(errorEntry.message, 120) + " (lần " + errorEntry.attempts + ")\n");
            }
        }
        sb.append("\nSự kiện gần đây:\n");
        EventLog eventLog = folderSetupState.getEventLog();
        Iterable events;
        // The event list is read only while holding eventLog.lock. The result is then copied into
        // a local list and formatted outside the lock.
        synchronized (eventLog.lock) {
            events = new ArrayList(eventLog.events);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj2 : events) {
            arrayList2.add(obj2);
        }
        for (EventEntry eventEntry : (List<EventEntry>) kotlin.collections.CollectionsKt.takeLast(arrayList2, 25)) {
            StringBuilder sb13 = new StringBuilder();
            // Locale.US keeps digits ASCII whatever the device locale, but the time zone is the
            // device default. The time is epoch milliseconds.
            sb13.append(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(eventEntry.time)) + " [" + eventEntry.tag + "] " + eventEntry.message);
            sb13.append('\n');
            sb.append(sb13.toString());
        }
        return sb.toString();
    }
}
