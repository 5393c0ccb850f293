/*
 * Drives a WebView that clears web storage for a single origin. Only a request whose URL string
 * equals resetUrl gets a small inline HTML page with strict caching and content-security headers.
 * Every other request gets CommonUtils.errorResponse(403). Once that page finishes loading, a
 * script clears local and session storage and reports through resetCallback. Navigation is always
 * blocked, and a renderer crash reports false.
 */
package unnamed;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ResetWebViewClient extends WebViewClient {
    public final ResetResultHandler resetCallback;
    public final String resetUrl;

    public ResetWebViewClient(String resetUrl, ResetResultHandler resetCallback) {
        this.resetUrl = resetUrl;
        this.resetCallback = resetCallback;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // The match is exact string equality, so a different query string or a trailing slash
        // yields 403.
        if (!Intrinsics.areEqual(request.getUrl().toString(), this.resetUrl)) {
            return CommonUtils.errorResponse(403);
        }
        byte[] bytes = "<!doctype html><meta charset=\"utf-8\"><title>reset</title>".getBytes(StandardCharsets.UTF_8);
        kotlin.Pair[] headerPairs = {new kotlin.Pair("Cache-Control", "no-store"), new kotlin.Pair("X-Content-Type-Options", "nosniff"), new kotlin.Pair("Referrer-Policy", "no-referrer"), new kotlin.Pair("Accept-Ranges", "bytes")};
        // Sizes the map for the four fixed pairs. The CSP header is added after them, so insertion
        // order puts it last.
        int capacity = kotlin.collections.MapsKt.mapCapacity(4);
        LinkedHashMap<String, String> headers = new LinkedHashMap<>(capacity);
        kotlin.collections.MapsKt.putAll(headers, headerPairs);
        headers.put("Content-Security-Policy", "default-src 'none'; script-src 'self' 'unsafe-inline'; style-src 'self' 'unsafe-inline'; img-src 'self' data: blob:; media-src 'self' data: blob:; font-src 'self' data:; connect-src 'self'; object-src 'none'; frame-src 'none'; child-src 'none'; worker-src 'none'; base-uri 'none'; form-action 'none'; frame-ancestors 'none'");
        return new WebResourceResponse("text/html", "utf-8", 200, "OK", headers, new ByteArrayInputStream(bytes));
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (!Intrinsics.areEqual(url, this.resetUrl)) {
            return;
        }
        // The script returns the remaining localStorage length as a string, normally "0", or the
        // text 'error' if storage access throws. ResetResultCallback turns that into the callback
        // result.
        webView.evaluateJavascript("(function(){try{localStorage.clear();sessionStorage.clear();return String(localStorage.length);}catch(e){return 'error';}})()", new ResetResultCallback(this.resetCallback));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Returning true cancels every navigation the page starts, so the WebView stays on the
        // reset URL.
        return true;
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        // Returning true tells Android the crash was handled, so the app is not killed. The reset
        // is reported as failed.
        this.resetCallback.onResult(Boolean.FALSE);
        return true;
    }
}
