// Stand-in for androidx.webkit ServiceWorkerWebSettingsCompat adapter.
package unnamed;
public final class SettingsAdapter { public Object delegate; public final byte kind; public final boolean flag; public SettingsAdapter(byte kind, boolean flag) { this.kind = kind; this.flag = flag; }
    public android.webkit.ServiceWorkerWebSettings getSettings() { return (android.webkit.ServiceWorkerWebSettings) delegate; } }
