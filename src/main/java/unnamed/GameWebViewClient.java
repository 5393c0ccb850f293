/*
 * Serves and polices one game session inside a WebView. Requests and navigations are checked
 * against the session host, and only files listed in the session, the speech script and media-type
 * data URIs are allowed through. shouldInterceptRequest first sorts each request into a result
 * (pass-through, refusal, host asset or file resource), then turns that result into a response,
 * and reports refusals to the GamePlayer. Page, error and renderer callbacks reach the controller
 * only while its current session has this client's session id, so events from an older session are
 * dropped. The speech script is read from assets once and kept in a static field shared by all
 * instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import vn.eldevan.kidsgamesplayer.R;

public final class GameWebViewClient extends WebViewClient {
    /** The speech script (assets host/speech-v1.js), read once; null until a read succeeds. */
    public static byte[] speechScript;
    public final GameSession session;
    public final ContextKeys resolver;
    /**
     * Holds the single Route built in the constructor for the session host; it is used only for
     * full-file GETs in shouldInterceptRequest.
     */
    public final RouteTable routes;
    public final GamePlayer controller;

    /**
     * Builds a list holding one PathKey whose handler targets this session, so the route table
     * ends up with exactly one Route, keyed by session.host.
     */
    public GameWebViewClient(GameSession session, ContextKeys resolver, GamePlayer controller) {
        this.session = session;
        this.resolver = resolver;
        this.controller = controller;
        ArrayList keys = new ArrayList();
        String host = session.host;
        keys.add(new PathKey(new RouteHandler(session, (byte) 17)));
        ArrayList routeList = new ArrayList();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            PathKey pathKey = (PathKey) it.next();
            routeList.add(new Route(host, pathKey.handler));
        }
        this.routes = new RouteTable(routeList);
    }

    /**
     * Always answers with the don't-resend message, so a reload never reposts form data.
     */
    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // The getClass calls act as null checks: a null argument throws NullPointerException here
        // rather than later.
        view.getClass();
        dontResend.getClass();
        resend.getClass();
        dontResend.sendToTarget();
    }

    /**
     * The URL must begin with the session origin plus '/'. For origin O, "O/index.html" counts,
     * while the bare origin or "O.other/..." is ignored.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        view.getClass();
        if (url != null) {
            String origin = this.session.origin;
            if (url.startsWith(origin.concat("/"))) {
                long sessionId = this.session.id;
                GamePlayer gamePlayer = this.controller;
                GameSession gameSession = gamePlayer.session;
                // The controller may have moved on to another session; matching ids keeps a stale
                // client from driving the new game.
                if (gameSession != null && gameSession.id == sessionId) {
                    // State ordinal 1 resyncs the player for this session, ordinal 2 reconnects
                    // speech, and any other state does nothing.
                    int ordinal = gamePlayer.state.ordinal();
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            gamePlayer.connectSpeech();
                            return;
                        }
                        return;
                    }
                    gamePlayer.syncState(sessionId);
                }
            }
        }
    }

    /**
     * A new page load on the session origin bumps the speech level counter, releases the speech
     * engine and sets lastSpeechLevel back to -1.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getClass();
        if (url != null) {
            String origin = this.session.origin;
            if (url.startsWith(origin.concat("/"))) {
                long sessionId = this.session.id;
                GamePlayer gamePlayer = this.controller;
                GameSession gameSession = gamePlayer.session;
                if (gameSession != null && gameSession.id == sessionId) {
                    gamePlayer.speechLevel++;
                    gamePlayer.services.speechManager.releaseEngine();
                    gamePlayer.lastSpeechLevel = -1;
                }
            }
        }
    }

    /**
     * Only main-frame failures are reported. The error code and description are joined with a
     * space and posted as an ErrorTask to the player's root view, so they are handled later on
     * that view's thread.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.getClass();
        request.getClass();
        error.getClass();
        if (request.isForMainFrame()) {
            long sessionId = this.session.id;
            String message = error.getErrorCode() + " " + error.getDescription();
            GamePlayer gamePlayer = this.controller;
            GameSession gameSession = gamePlayer.session;
            if (gameSession != null && gameSession.id == sessionId) {
                gamePlayer.root.post(new ErrorTask(gamePlayer, sessionId, message));
            }
        }
    }

    /**
     * Every HTTP auth challenge is cancelled, so game content never receives credentials.
     */
    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        view.getClass();
        handler.getClass();
        handler.cancel();
    }

    /**
     * Mirrors onReceivedError for main-frame HTTP error statuses; the message is built from the
     * status code and the "HTTP " text.
     */
    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        view.getClass();
        request.getClass();
        errorResponse.getClass();
        if (request.isForMainFrame()) {
            long sessionId = this.session.id;
            String message = StringFormatter.format(errorResponse.getStatusCode(), "HTTP ");
            GamePlayer gamePlayer = this.controller;
            GameSession gameSession = gamePlayer.session;
            if (gameSession != null && gameSession.id == sessionId) {
                gamePlayer.root.post(new ErrorTask(gamePlayer, sessionId, message));
            }
        }
    }

    /**
     * Every certificate error is cancelled, so the load fails instead of going on over that
     * connection.
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        view.getClass();
        handler.getClass();
        error.getClass();
        handler.cancel();
    }

    /**
     * Returning true tells WebView the app has handled the dead renderer, so the app process is
     * not killed along with it. True is returned even when the session no longer matches.
     */
    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        view.getClass();
        detail.getClass();
        long sessionId = this.session.id;
        boolean didCrash = detail.didCrash();
        GamePlayer gamePlayer = this.controller;
        // rendererLosses keeps the times of earlier renderer losses on the player, so the count
        // spans several sessions and clients.
        SpeechQueue losses = gamePlayer.rendererLosses;
        GameSession gameSession = gamePlayer.session;
        if (gameSession != null && gameSession.id == sessionId) {
            EventLog eventLog = gamePlayer.services.eventLog;
            GameRecord gameRecord = gamePlayer.currentGame;
            // A null current game appears as "null" in the log line.
            eventLog.write("player", (gameRecord != null ? gameRecord.title : null) + ": renderer " + (didCrash ? "crashed" : "killed by system"));
            // elapsedRealtime keeps counting through sleep and wall-clock changes, so the
            // one-minute window stays correct.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            losses.addLast(elapsedRealtime);
            // Keep only the renderer losses of the last minute
            while (!losses.isEmpty()) {
                if (losses.isEmpty()) {
                    throw new NoSuchElementException("ArrayDeque is empty.");
                }
                // Example: losses at 0, 20000 and 50000 ms plus a new one at 70000 ms. The 0 entry
                // is 70000 ms old and is removed; 20000 is 50000 ms old and stops the loop,
                // leaving three.
                if (elapsedRealtime - ((Number) losses.elements[losses.head]).longValue() <= 60000) {
                    break;
                }
                losses.removeFirst();
            }
            gamePlayer.release();
            // The flag is true only while fewer than three losses fall inside the window; in the
            // example above it is false.
            gamePlayer.showError(R.string.webview_error_crashed, losses.count < 3, null);
        }
        return true;
    }

    /**
     * A null return hands the request back to WebView to load itself, which happens only for
     * accepted data URIs. Every other outcome is answered here, so nothing else reaches the
     * network.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Object result;
        view.getClass();
        request.getClass();
        String uri = request.getUrl().toString();
        Map<String, String> requestHeaders = request.getRequestHeaders();
        // Only the first header named Range, in any letter case, is used; a missing header map or
        // header leaves it null.
        String rangeHeader = null;
        if (requestHeaders != null) {
            Map.Entry<String, String> rangeEntry = null;
            Iterator<Map.Entry<String, String>> it = requestHeaders.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                if (key != null) {
                    if (key.equalsIgnoreCase("Range")) {
                        rangeEntry = entry;
                        break;
                    }
                }
            }
            rangeHeader = rangeEntry == null ? null : rangeEntry.getValue();
        }
        ContextKeys resolver = this.resolver;
        GameSession gameSession = this.session;
        String method = request.getMethod();
        // A missing method is treated as GET.
        if (method == null) {
            method = "GET";
        }
        boolean isForMainFrame = request.isForMainFrame();
        resolver.getClass();
        String gameHost = gameSession.host;
        int colon = StringUtils.indexOfChar(uri, ':', 6);
        // A colon at index 0, or no colon at all, means there is no scheme.
        if (colon <= 0) {
            result = new RefusedRequest(400, FailureKind.SCHEME, "no scheme");
        } else {
            String scheme = uri.substring(0, colon).toLowerCase(Locale.ROOT);
            if (scheme.equals("data")) {
                // A data URI may not be the top-level document, and data URIs longer than 8388608
                // characters are refused before their media type is read.
                if (isForMainFrame) {
                    result = new RefusedRequest(403, FailureKind.DATA_DOCUMENT, "data document");
                } else if (uri.length() > 8388608) {
                    result = new RefusedRequest(403, FailureKind.SCHEME, "data uri too large");
                } else {
                    int comma = StringUtils.indexOfChar(uri, ',', 6);
                    if (comma < 0) {
                        result = new RefusedRequest(400, FailureKind.SCHEME, "bad data uri");
                    } else {
                        // Index 5 is just past "data:", so "data:image/png;base64,AAAA" yields
                        // media type "image/png;base64" and main type "image/png".
                        String mediaType = uri.substring(5, comma);
                        String mainType = StringUtils.substringBefore(mediaType, ';');
                        String mime = StringUtils.trim(mainType).toString().toLowerCase(Locale.ROOT);
                        // Only passive media types may be loaded from data URIs
                        if (mime.length() == 0 || StringUtils.contains(mime, "html") || StringUtils.contains(mime, "javascript") || StringUtils.contains(mime, "ecmascript") || (StringUtils.contains(mime, "xml") && !mime.startsWith("image/svg+xml")) || (!mime.startsWith("image/") && !mime.startsWith("audio/") && !mime.startsWith("video/") && !mime.startsWith("font/"))) {
                            StringBuilder sb = new StringBuilder("data mime ");
                            // The message carries the untrimmed main type, passed through truncate
                            // with 40.
                            sb.append(StringUtils.truncate(40, mainType));
                            result = new RefusedRequest(403, FailureKind.DATA_DOCUMENT, sb.toString());
                        } else {
                            result = PassThroughResult.INSTANCE;
                        }
                    }
                }
            } else if (scheme.equals("https")) {
                try {
                    // java.net.URI exposes raw user info, raw authority and port for the checks
                    // below; a syntax error falls to the catch and yields 400.
                    URI parsed = new URI(uri);
                    String host = parsed.getHost();
                    String lowerHost = host == null ? null : host.toLowerCase(Locale.ROOT);
                    String rawAuthority = parsed.getRawAuthority();
                    String authority = rawAuthority == null ? null : rawAuthority.toLowerCase(Locale.ROOT);
                    if (lowerHost == null || parsed.getRawUserInfo() != null) {
                        result = new RefusedRequest(403, FailureKind.EXTERNAL, "bad authority");
                    } else if (!lowerHost.equals(gameHost) || !(Intrinsics.areEqual(authority, gameHost) || Intrinsics.areEqual(authority, gameHost.concat(":443"))) || (parsed.getPort() != -1 && parsed.getPort() != 443)) {
                        // Hosts that ORIGIN_PATTERN matches are reported as another game; any
                        // other host is reported as external.
                        result = new RefusedRequest(403, TokenUtils.ORIGIN_PATTERN.toPattern().matcher(lowerHost).matches() ? FailureKind.OTHER_GAME : FailureKind.EXTERNAL, lowerHost);
                    } else {
                        String verb = method.toUpperCase(Locale.ROOT);
                        // Only GET and HEAD are served; any other verb gets 405.
                        if (!verb.equals("GET") && !verb.equals("HEAD")) {
                            result = new RefusedRequest(405, FailureKind.METHOD, verb);
                        } else {
                            // The raw path is still percent-encoded. resolvePath returns an
                            // AssetPath or a BadPath, and any other result throws.
                            PathResult resolvePath = ContextKeys.resolvePath(parsed.getRawPath());
                            if (resolvePath instanceof AssetPath) {
                                String path = ((AssetPath) resolvePath).path;
                                // The __kgp__/ prefix is reserved for host assets. Only the speech
                                // script is served there, so a game file under that prefix is
                                // never reachable.
                                if (path.startsWith("__kgp__/")) {
                                    result = path.equals("__kgp__/speech-v1.js") ? new HostAsset(path, verb.equals("HEAD")) : new RefusedRequest(404, FailureKind.NOT_FOUND, path);
                                } else {
                                    FileRecord fileRecord = (FileRecord) gameSession.files.get(path);
                                    if (fileRecord == null) {
                                        result = new RefusedRequest(404, FailureKind.NOT_FOUND, path);
                                    } else if (MimeTypes.mimeTypes.get(MimeTypes.getExtension(path)) != null) {
                                        boolean isHead = verb.equals("HEAD");
                                        long length = fileRecord.length;
                                        // Starts as unsatisfiable. The breaks below keep that
                                        // value or set a PartialRange, and every other header
                                        // shape falls through to NoRange, which means the whole
                                        // file.
                                        ByteRange range = UnsatisfiableRange.INSTANCE;
                                        // Single "bytes=start-end" or "bytes=-suffix" range; anything else serves the whole file
                                        parseRange:
                                        {
                                            if (rangeHeader != null && !StringUtils.isBlank(rangeHeader)) {
                                                String trimmed = StringUtils.trim(rangeHeader).toString();
                                                int separator = StringUtils.indexOfChar(trimmed, '=', 6);
                                                // The unit before '=' must be bytes, in any case;
                                                // otherwise the whole file is served.
                                                if (separator > 0) {
                                                    String unit = StringUtils.trim(trimmed.substring(0, separator)).toString();
                                                    if (unit.equalsIgnoreCase("bytes")) {
                                                        String spec = StringUtils.trim(trimmed.substring(separator + 1)).toString();
                                                        // A comma means several ranges, which are not
                                                        // supported, so the whole file is served.
                                                        if (StringUtils.indexOfChar(spec, ',', 2) < 0) {
                                                            Regex rangeRegex = ByteRanges.rangeRegex;
                                                            Matcher matcher = rangeRegex.toPattern().matcher(spec);
                                                            PatternMatch match = matcher.matches() ? new PatternMatch(matcher, spec) : null;
                                                            if (match != null) {
                                                                if (match.groupValues == null) {
                                                                    match.groupValues = new MatchGroupList(match);
                                                                }
                                                                String startText = (String) match.groupValues.get(1);
                                                                String endText = (String) match.groupValues.get(2);
                                                                // At most 18 digits per side keeps parseLong within
                                                                // a long. "bytes=-", with both sides empty, is
                                                                // treated as malformed.
                                                                if (startText.length() <= 18 && endText.length() <= 18 && (startText.length() != 0 || endText.length() != 0)) {
                                                                    if (startText.length() == 0) {
                                                                        // For a 1000-byte file, "bytes=-200" gives 800..999
                                                                        // and "bytes=-5000" gives 0..999. A zero suffix or
                                                                        // an empty file leaves the range unsatisfiable.
                                                                        long suffixLength = Long.parseLong(endText);
                                                                        if (suffixLength != 0L && length != 0L) {
                                                                            range = new PartialRange(Math.max(0L, length - suffixLength), length - 1L);
                                                                        }
                                                                        break parseRange;
                                                                    }
                                                                    // For a 1000-byte file, "bytes=100-" gives 100..999,
                                                                    // "bytes=500-2000" is clipped to 500..999,
                                                                    // "bytes=1000-" stays unsatisfiable, and "bytes=5-2"
                                                                    // falls through to NoRange.
                                                                    long start = Long.parseLong(startText);
                                                                    long end = endText.length() == 0 ? length - 1L : Long.parseLong(endText);
                                                                    if (endText.length() <= 0 || end >= start) {
                                                                        if (start < length) {
                                                                            range = new PartialRange(start, Math.min(end, length - 1L));
                                                                        }
                                                                        break parseRange;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            range = NoRange.INSTANCE;
                                        }
                                        result = new ResourceResult(path, fileRecord, isHead, range);
                                    } else {
                                        result = new RefusedRequest(403, FailureKind.BAD_PATH, "type");
                                    }
                                }
                            } else {
                                if (!(resolvePath instanceof BadPath)) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                // A BadPath becomes 400, carrying the rejected path.
                                String badPath = ((BadPath) resolvePath).path;
                                result = new RefusedRequest(400, FailureKind.BAD_PATH, badPath);
                            }
                        }
                    }
                } catch (URISyntaxException unused) {
                    result = new RefusedRequest(400, FailureKind.BAD_PATH, "unparseable url");
                }
            } else {
                // Plain http is reported as external content and every other scheme as a scheme
                // failure, both with 403.
                result = new RefusedRequest(403, scheme.equals("http") ? FailureKind.EXTERNAL : FailureKind.SCHEME, scheme);
            }
        }
        // PassThroughResult arises only for accepted data URIs; WebView decodes those itself.
        if (result.equals(PassThroughResult.INSTANCE)) {
            return null;
        }
        if (result instanceof RefusedRequest) {
            GamePlayer gamePlayer = this.controller;
            long sessionId = this.session.id;
            RefusedRequest refused = (RefusedRequest) result;
            FailureKind failureKind = refused.kind;
            // For a missing file the controller gets the relative path; every other refusal
            // reports the full URL.
            String target = failureKind == FailureKind.NOT_FOUND ? refused.message : uri;
            gamePlayer.onResourceBlocked(sessionId, failureKind, target);
            return UiUtils.textResponse(refused.status);
        }
        if (!(result instanceof HostAsset)) {
            if (result instanceof ResourceResult) {
                ResourceResult resourceResult = (ResourceResult) result;
                // HEAD requests and any parsed range, including an unsatisfiable one, go straight
                // to resourceResponse. Only full-file GETs pass through the route table below.
                if (resourceResult.isHead || !resourceResult.range.equals(NoRange.INSTANCE)) {
                    return UiUtils.resourceResponse(this.session, resourceResult);
                }
                RouteTable routeTable = this.routes;
                Uri url = request.getUrl();
                WebResourceResponse resourceResponse = null;
                Iterator routeIterator = routeTable.routes.iterator();
                while (routeIterator.hasNext()) {
                    Route route = (Route) routeIterator.next();
                    // A route applies only to https URLs whose authority equals the route host and
                    // whose path starts with '/'.
                    RouteHandler routeHandler = (url.getScheme().equals("http") || !(url.getScheme().equals("http") || url.getScheme().equals("https")) || !url.getAuthority().equals(route.host) || !url.getPath().startsWith("/")) ? null : route.handler;
                    if (routeHandler == null) {
                        continue;
                    }
                    // Only the leading slash is stripped; an empty remainder, as for the root URL,
                    // maps to index.html.
                    String relativePath = url.getPath().replaceFirst("/", "");
                    GameSession targetSession = (GameSession) routeHandler.target;
                    // The decoded path is resolved again with resolveFilePath and looked up in the
                    // route target's files, giving 404 when the file is absent and 400 on a
                    // BadPath.
                    PathResult pathResult = ContextKeys.resolveFilePath(relativePath.length() == 0 ? "index.html" : relativePath);
                    if (pathResult instanceof AssetPath) {
                        String path = ((AssetPath) pathResult).path;
                        FileRecord record = (FileRecord) targetSession.files.get(path);
                        resourceResponse = record == null ? UiUtils.textResponse(404) : UiUtils.resourceResponse(targetSession, new ResourceResult(path, record, false, NoRange.INSTANCE));
                    } else {
                        if (!(pathResult instanceof BadPath)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        resourceResponse = UiUtils.textResponse(400);
                    }
                    // The first matching route answers; with no match the request gets 404.
                    break;
                }
                if (resourceResponse == null) {
                    resourceResponse = UiUtils.textResponse(404);
                }
                return resourceResponse;
            }
            // ResourceResult is the last expected kind; anything else throws.
            throw new NoWhenBranchMatchedException();
        }
        Context context = view.getContext();
        context.getClass();
        HostAsset hostAsset = (HostAsset) result;
        byte[] script;
        if (hostAsset.path.equals("__kgp__/speech-v1.js")) {
            script = speechScript;
            // Read on first use into the static field. A failed read stores null, so the next
            // request tries again.
            if (script == null) {
                Object readResult;
                try {
                    InputStream stream = context.getApplicationContext().getAssets().open("host/speech-v1.js");
                    try {
                        // The buffer starts at the stream's available() estimate or 8192 bytes,
                        // whichever is larger.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                        ByteStreamsKt.copyTo(stream, buffer, 8192);
                        readResult = buffer.toByteArray();
                    } catch (Throwable e) {
                        // closeFinally closes the stream while keeping the original exception,
                        // which the outer catch then turns into a failure.
                        CloseableKt.closeFinally(stream, e);
                        throw e;
                    }
                    stream.close();
                } catch (Throwable e) {
                    // Any failure, a missing asset included, becomes a Result.Failure and ends up
                    // as a 404 below.
                    readResult = ResultKt.createFailure(e);
                }
                script = readResult instanceof Result.Failure ? null : (byte[]) readResult;
                speechScript = script;
            }
        } else {
            script = null;
        }
        if (script == null) {
            return UiUtils.textResponse(404);
        }
        // HEAD gets a body built from the script length alone, not from the bytes.
        InputStream body = hostAsset.head ? new SizedInputStream(script.length) : new ByteArrayInputStream(script);
        return new WebResourceResponse("text/javascript", "utf-8", 200, "OK", UiUtils.responseHeaders(false), body);
    }

    /**
     * Returning true cancels the navigation. Only main-frame https navigations with no user info,
     * to the session host on the default port or 443, that resolve to an HTML file in the session
     * outside __kgp__/ go ahead. Every other navigation, every subframe one included, is blocked
     * and reported as external.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.getClass();
        request.getClass();
        String uri = request.getUrl().toString();
        boolean blocked = true;
        if (request.isForMainFrame()) {
            URI parsed;
            try {
                parsed = new URI(uri);
            } catch (URISyntaxException unused) {
                long sessionId = this.session.id;
                String message = "navigation ".concat(uri);
                this.controller.onResourceBlocked(sessionId, FailureKind.EXTERNAL, message);
                return true;
            }
            String scheme = parsed.getScheme();
            String lowerScheme = scheme == null ? null : scheme.toLowerCase(Locale.ROOT);
            if (Intrinsics.areEqual(lowerScheme, "https") && parsed.getRawUserInfo() == null) {
                String host = parsed.getHost();
                String lowerHost = host == null ? null : host.toLowerCase(Locale.ROOT);
                // Unlike shouldInterceptRequest, the raw authority is not compared here, only host
                // and port.
                if (Intrinsics.areEqual(lowerHost, this.session.host)) {
                    if (parsed.getPort() == -1 || parsed.getPort() == 443) {
                        PathResult resolvePath = ContextKeys.resolvePath(parsed.getRawPath());
                        AssetPath assetPath = resolvePath instanceof AssetPath ? (AssetPath) resolvePath : null;
                        if (assetPath != null) {
                            String path = assetPath.path;
                            if (MimeTypes.isHtmlFile(path) && !path.startsWith("__kgp__/")) {
                                if (this.session.files.containsKey(path)) {
                                    blocked = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (blocked) {
            long sessionId = this.session.id;
            String message = "navigation ".concat(uri);
            this.controller.onResourceBlocked(sessionId, FailureKind.EXTERNAL, message);
        }
        return blocked;
    }
}
