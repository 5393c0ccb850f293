/*
 * Configures a game tab's WebView so that popups, permission requests, geolocation, file choosers,
 * custom fullscreen views and JS dialogs are all refused. Each refusal is reported to the bridge
 * tagged with the tab id. Console errors and warnings and JS dialog text are logged, each up to a
 * per-instance budget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeClientImpl extends WebChromeClient {
    public final LoadTask bridge;
    /**
     * The budget is decremented after comparison, so the first 40 error or warning messages are
     * logged. Other message levels short-circuit before the decrement and cost nothing.
     */
    public int consoleBudget = 40;
    public int dialogBudget = 5;
    public final long tabId;

    public WebChromeClientImpl(long tabId, LoadTask bridge) {
        this.tabId = tabId;
        this.bridge = bridge;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Supplies a blank 1×1 ARGB bitmap as the video poster.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if ((consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) && this.consoleBudget-- > 0) {
            this.bridge.logGameMessage(this.tabId, "console", consoleMessage.message() + " @" + consoleMessage.lineNumber());
        }
        // Returning true marks every console message as handled, whether or not it was logged.
        return true;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false means no new window is created after the popup is reported.
        this.bridge.onResourceBlocked(this.tabId, FailureKind.EXTERNAL, "popup window");
        return false;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Denies location access and asks WebView not to retain that decision.
        callback.invoke(origin, false, false);
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        handleJsDialog("alert", message, jsResult);
        // Returning true tells WebView this client handles the dialog. The dialog is then
        // cancelled in handleJsDialog, and no dialog is shown.
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        handleJsDialog("beforeunload", message, jsResult);
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        handleJsDialog("confirm", message, jsResult);
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        handleJsDialog("prompt", message, jsPromptResult);
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        String[] resources = permissionRequest.getResources();
        StringBuilder joined = new StringBuilder();
        int count = 0;
        for (String resource : resources) {
            // Joins the requested resources with ", ". For example, two resources yield
            // "permission A, B".
            if (++count > 1) {
                joined.append(", ");
            }
            joined.append(resource);
        }
        String detail = "permission ".concat(joined.toString());
        this.bridge.onResourceBlocked(this.tabId, FailureKind.SCHEME, detail);
        permissionRequest.deny();
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Ends the custom view immediately, so fullscreen content is never attached.
        customViewCallback.onCustomViewHidden();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.bridge.onResourceBlocked(this.tabId, FailureKind.SCHEME, "file chooser");
        // Passing null completes the chooser with no files. Returning true tells WebView the
        // callback has been handled here.
        valueCallback.onReceiveValue(null);
        return true;
    }

    // Reports the first few JS dialogs, then always cancels them.
    public final void handleJsDialog(String kind, String message, JsResult jsResult) {
        // As with console messages, only the first 5 dialogs are logged, but every dialog is
        // cancelled. A null message is logged as empty text.
        if (this.dialogBudget-- > 0) {
            String tag = "js-".concat(kind);
            String text = message == null ? "" : message;
            this.bridge.logGameMessage(this.tabId, tag, text);
        }
        jsResult.cancel();
    }
}
