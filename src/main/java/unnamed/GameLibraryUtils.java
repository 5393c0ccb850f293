/*
 * Collects static helpers for several unrelated jobs: resuming and dispatching coroutine
 * continuations, reading bounded system properties, parsing a JSON game catalog and revision
 * manifests into records, deriving PBKDF2 keys, building a restricted WebView and service-worker
 * setup, and small file, reflection and type-check utilities. The coroutine path runs from
 * awaitUndispatched into dispatchResume, which either hands a continuation to its dispatcher
 * through executeDispatched or resumes it in place on the thread's event loop; resumeTask finishes
 * a task from its taken state. The catalog path goes from parseGameIndex into parseGame and
 * parseIssue, with optStringOrNull and optLongOrNull turning absent, null or wrongly typed keys
 * into null. Several methods pass checked exceptions on unwrapped through sneakyThrow, so callers
 * see the original exception type.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.ServiceWorkerController;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import sun.misc.Unsafe;

public abstract class GameLibraryUtils {
    public static LibraryStore sharedStore;

    public static Method cachedMethod;

    public static boolean initialized;

    public static final ResumeSymbol RESUME_TOKEN = new ResumeSymbol("RESUME_TOKEN", (byte) 1);

    public static final ResumeSymbol UNDEFINED = new ResumeSymbol("UNDEFINED", (byte) 1);

    /** UNDEFINED, under the name DispatchedContinuation uses. */
    public static final ResumeSymbol undefinedSymbol = UNDEFINED;

    public static final ResumeSymbol CLAIMED = new ResumeSymbol("REUSABLE_CLAIMED", (byte) 1);

    /**
     * A LibraryStore whose three constructor arguments are all null, shared as a single instance.
     */
    public static final LibraryStore EMPTY_MEMBERS = new LibraryStore(null, null, null);

    public static final Object lock = new Object();

    /**
     * Turns the task's taken state into a Result: a non-null exceptional result becomes a failure,
     * otherwise the successful value is extracted. When undispatched is true the continuation must
     * be a DispatchedContinuation; its delegate is resumed directly under the delegate's thread
     * context, which is installed for the call and restored afterwards. Otherwise the continuation
     * is resumed as given.
     */
    public static final void resumeTask(DispatchedTask task, Continuation continuation, boolean undispatched) {
        // takeState is called once; both the exception check and the success value are read from
        // this same snapshot.
        Object taskState = task.takeState();
        Throwable exception = task.getExceptionalResult(taskState);
        Object result;
        if (exception != null) {
            result = ResultKt.createFailure(exception);
        } else {
            result = task.getSuccessfulResult(taskState);
        }
        if (undispatched) {
            // getClass forces a NullPointerException for a null continuation before the cast.
            continuation.getClass();
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            ContinuationBase delegate = dispatched.delegate;
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = delegate.context;
            context.getClass();
            Object executionContext = CoroutineUtils.updateContext(context, countOrElement);
            // A ScopeHandle is saved only when updateContext returned something other than
            // CoroutineUtils.UNDEFINED; with a null guard the finally block always restores the
            // context.
            ScopeHandle scopeGuard = executionContext != CoroutineUtils.UNDEFINED ? CoroutineUtils.saveThreadContext(delegate, context, executionContext) : null;
            try {
                delegate.resumeWith(result);
            } finally {
                // The restore is skipped only when a saved guard's clearThreadContext returns
                // false.
                if (scopeGuard == null || scopeGuard.clearThreadContext()) {
                    CoroutineUtils.restoreThreadContext(context, executionContext);
                }
            }
            return;
        }
        continuation.resumeWith(result);
    }

    /**
     * Resumes a continuation with a result while honouring a DispatchedContinuation's dispatcher.
     * If the dispatcher needs a dispatch, the state is stored and the continuation itself is
     * submitted as a Runnable. Otherwise it runs on the current thread's event loop: a loop
     * already in use queues it; else the use count is raised, the delegate is resumed (or failed
     * with the job's cancellation if its Job is inactive), queued unconfined work is drained and
     * the count is lowered. Any other continuation is resumed directly.
     */
    public static final void dispatchResume(Continuation continuation, Object result) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            CoroutineDispatcher dispatcher = dispatched.owner;
            ContinuationBase delegate = dispatched.delegate;
            CoroutineContext context = delegate.context;
            Throwable throwable = ResultSupport.exceptionOf(result);
            // A failure is stored as CompletedExceptionally so the dispatched task can tell it
            // apart from a value; a successful value is stored as is.
            Object state = (throwable == null) ? result : new CompletedExceptionally(throwable, false);
            context.getClass();
            if (isDispatchNeeded(dispatcher, context)) {
                dispatched._state = state;
                // State and resume mode are written before submission, so the runnable sees both
                // when the dispatcher runs it.
                dispatched.resumeMode = 1;
                executeDispatched(dispatcher, context, dispatched);
                return;
            }
            EventLoop eventLoop = ThreadLocalEventLoop.getEventLoop();
            // An event loop that is already running queues the continuation instead of nesting
            if (eventLoop.useCount >= 4294967296L) {
                dispatched._state = state;
                dispatched.resumeMode = 1;
                eventLoop.scheduleResume(dispatched);
                return;
            }
            // Every exit below balances this with exactly one decrementUseCount: the normal path
            // at the end, or the catch path when handleException itself throws.
            eventLoop.incrementUseCount(true);
            try {
                Job job = context.get(ContextKeys.JOB_KEY);
                // A context without a Job counts as active, so the delegate runs.
                if (job == null || job.isActive()) {
                    Object countOrElement = dispatched.countOrElement;
                    Object executionContext = CoroutineUtils.updateContext(context, countOrElement);
                    ScopeHandle scopeGuard = executionContext != CoroutineUtils.UNDEFINED ? CoroutineUtils.saveThreadContext(delegate, context, executionContext) : null;
                    try {
                        delegate.resumeWith(result);
                    } finally {
                        if (scopeGuard == null || scopeGuard.clearThreadContext()) {
                            CoroutineUtils.restoreThreadContext(context, executionContext);
                        }
                    }
                } else {
                    // With an inactive job the delegate is not run; the DispatchedContinuation is
                    // failed with the job's cancellation exception instead.
                    CancellationException cause = job.getCancellationException();
                    cause.getClass();
                    dispatched.resumeWith(ResultKt.createFailure(cause));
                }
                // Drains work queued on this loop while the delegate ran, until processUnconfined
                // returns false.
                while (eventLoop.processUnconfined()) {
                }
            } catch (Throwable e) {
                try {
                    dispatched.handleException(e);
                } catch (Throwable fatal) {
                    eventLoop.decrementUseCount();
                    throw fatal;
                }
            }
            eventLoop.decrementUseCount();
            return;
        }
        continuation.resumeWith(result);
    }

    /**
     * Any throwable from dispatch is wrapped in DispatcherException carrying the dispatcher and
     * context, then rethrown unchecked; awaitUndispatched unwraps this wrapper to recover the
     * original cause.
     */
    public static final void executeDispatched(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable runnable) {
        try {
            try {
                dispatcher.dispatch(context, runnable);
            } catch (Throwable throwable) {
                throw new DispatcherException(throwable, dispatcher, context);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same wrapping as executeDispatched, applied to the dispatcher's isDispatchNeeded answer.
     */
    public static final boolean isDispatchNeeded(CoroutineDispatcher dispatcher, CoroutineContext context) {
        try {
            try {
                return dispatcher.isDispatchNeeded(context);
            } catch (Throwable throwable) {
                throw new DispatcherException(throwable, dispatcher, context);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a system property as a long. A missing property, or one a security manager forbids
     * reading, yields defaultValue, which is returned without a range check. A value for which
     * LongParser.toLongOrNull returns null, or one outside the inclusive range minValue..maxValue,
     * throws IllegalStateException naming the property. Example with min 1 and max 10: "0" throws,
     * "10" returns 10.
     */
    public static final long getLongProperty(String name, long defaultValue, long minValue, long maxValue) {
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException violation) {
            value = null;
        }
        if (value == null) return defaultValue;
        Long parsed = LongParser.toLongOrNull(value);
        if (parsed == null) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        long result = parsed;
        if (minValue <= result && result <= maxValue) return result;
        throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + result + "'");
    }

    // Bit 8 of the mask selects the default upper bound of Integer.MAX_VALUE
    public static int getIntProperty(int defaultValue, String name, int mask) {
        // The lower bound is fixed at 1 and the long is narrowed back to int; both upper bounds
        // fit in an int, so a value that passed the range check keeps its value.
        return (int) getLongProperty(name, defaultValue, 1L, (mask & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }

    /**
     * The message uses the runtime class name of objExpected, so a null argument fails with
     * NullPointerException before any ClassCastException; the exception is passed to
     * recoverStackTrace with this class's name before it is thrown.
     */
    public static void throwClassCast(Object objExpected, String nameCast) {
        String message = StringFormatter.concat(objExpected.getClass().getName(), " cannot be cast to ", nameCast);
        ClassCastException ex = new ClassCastException(message);
        CoroutineUtils.recoverStackTrace(ex, GameLibraryUtils.class.getName());
        throw ex;
    }

    /** Same as {@link #hexToBytes}, under the name the PIN check uses. */
    public static byte[] decodeHex(String hex) {
        return hexToBytes(hex);
    }

    // Decodes pairs of hex digits; a trailing odd digit is ignored
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        int byteCount = length / 2;
        byte[] bytes = new byte[byteCount];
        for (int j = 0; j < byteCount; ++j) {
            int hexIndex = j * 2;
            // Example: "a1" gives nibbles 10 and 1, so (10 << 4) | 1 = 161, stored as the signed
            // byte -95.
            int leftNibble = Character.digit(hex.charAt(hexIndex), 16);
            int rightNibble = Character.digit(hex.charAt(hexIndex + 1), 16);
            bytes[j] = (byte) ((leftNibble << 4) | rightNibble);
        }
        return bytes;
    }

    /**
     * Runs the suspend block in the caller's context merged with owner and returns its result, or
     * COROUTINE_SUSPENDED when the caller must wait. Three cases follow from the merged context:
     * identical to the caller's, the block starts directly; same continuation interceptor, it
     * starts in place with the new context's thread elements installed; a different interceptor,
     * the block is created as a coroutine, sent through dispatchResume, and the caller learns the
     * outcome through SuspendLambdaState's state word.
     */
    public static final Object awaitUndispatched(CoroutineContext owner, SuspendFunction2 coroutine, ContinuationBase continuation) {
        try {
            CoroutineContext parentContext = continuation.context;
            parentContext.getClass();

            // The fold with TypeFilter decides whether owner needs a full merge through
            // newCoroutineContext or a plain plus onto the parent context.
            CoroutineContext newContext = ((owner.fold(Boolean.FALSE, new TypeFilter((byte) 7))).booleanValue())
                    ? CoroutineUtils.newCoroutineContext(parentContext, owner, false)
                    : parentContext.plus(owner);
            Job job = newContext.get(ContextKeys.JOB_KEY);
            // A merged context whose Job is already inactive fails at once with that job's
            // cancellation exception, before the block is started.
            if (job != null && !job.isActive()) {
                throw job.getCancellationException();
            }
            if (newContext == parentContext) {
                AbstractExceptionHandler continuationNext = new AbstractExceptionHandler(continuation, newContext);
                Object result = SingletonList.startCoroutine(continuationNext, continuationNext, coroutine);
                return result;
            } else {
                ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                if (Intrinsics.areEqual(newContext.get(interceptorKey), parentContext.get(interceptorKey))) {
                    ScopeHandle scope = new ScopeHandle(continuation, newContext);
                    CoroutineContext updatedContext = scope.context;
                    // Installs the new context's thread elements for the call; finally restores
                    // the previous ones even if startCoroutine throws.
                    Object oldValue = CoroutineUtils.updateContext(updatedContext, null);
                    try {
                        Object result = SingletonList.startCoroutine(scope, scope, coroutine);
                        return result;
                    } finally {
                        CoroutineUtils.restoreThreadContext(updatedContext, oldValue);
                    }
                } else {
                    SuspendLambdaState continuationNext = new SuspendLambdaState(continuation, newContext);
                    try {
                        // The created coroutine is resumed with Unit, which either dispatches it
                        // or runs it in place, as dispatchResume decides.
                        dispatchResume(Continuations.createCoroutine(((SuspendFunction2Impl) coroutine).invoke(continuationNext, continuationNext)), Unit.INSTANCE);
                    } catch (Throwable t) {
                        // A start failure is stripped of its DispatcherException wrapper, reported
                        // to continuationNext as a failure, and then rethrown to the caller.
                        if (t instanceof DispatcherException)
                            t = ((DispatcherException) t).cause;
                        continuationNext.resumeWith(ResultKt.createFailure(t));
                        throw t;
                    }
                    // 0 -> 1 marks the caller as suspended; 2 means the result is already there
                    while (true) {
                        // The loop repeats only when the compare-and-swap loses a race; the
                        // volatile read makes a completion written by another thread visible here.
                        Unsafe unsafe = UnsafeAccess.UNSAFE;
                        long offset = SuspendLambdaState.STATE_OFFSET;
                        int state = unsafe.getIntVolatile(continuationNext, offset);
                        if (state != 0) {
                            if (state == 2) {
                                // A completed value may be boxed in ValueHolder; it is unwrapped,
                                // and a CompletedExceptionally is thrown as its cause instead of
                                // being returned.
                                Object value = continuationNext.getResult();
                                ValueHolder holder = value instanceof ValueHolder ? (ValueHolder) value : null;
                                Object unwrapped = holder != null ? holder.value : value;
                                if (unwrapped instanceof CompletedExceptionally) {
                                    throw ((CompletedExceptionally) unwrapped).cause;
                                }
                                return unwrapped;
                            }
                            // Any state other than 0 and 2 logs a warning and returns null instead
                            // of a result.
                            Logger.warn("Already suspended");
                            return null;
                        } else if (unsafe.compareAndSwapInt(continuationNext, offset, 0, 1)) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns normally only when isFunctionOfArity matches; otherwise throwClassCast throws with a
     * target name such as kotlin.jvm.functions.Function2 for arity 2.
     */
    public static void checkFunctionArity(int requiredArity, Object objExpected) {
        if (isFunctionOfArity(requiredArity, objExpected)) return;
        throwClassCast(objExpected, "kotlin.jvm.functions.Function" + requiredArity);
        throw null;
    }

    public static final void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            // Zero and negative levels are rejected; 1 is the smallest accepted level.
            String message = StringFormatter.prefixed(parallelism, "Expected positive parallelism level, but got ");
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Example with size 5: (0, 5) and (5, 5) pass; (-1, 2) and (0, 6) throw
     * IndexOutOfBoundsException; (3, 2) throws IllegalArgumentException.
     */
    public static void checkRangeBounds(int fromIndex, int toIndex, int size) {
        // An end index equal to size is allowed; a negative start, an end past size or a start
        // past the end throws.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            String errorMessage = StringFormatter.format("fromIndex: ", fromIndex, " > toIndex: ", toIndex);
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Closes the resource without hiding an earlier failure: with no primaryCause, an exception
     * from close propagates; with one, any throwable from close is attached to primaryCause as
     * suppressed and swallowed, so the caller can rethrow the original. A null resource is a
     * no-op.
     */
    public static final void closeQuietly(Closeable resource, Throwable primaryCause) throws IOException {
        if (resource == null) return;
        if (primaryCause == null) {
            resource.close();
            return;
        }
        try {
            resource.close();
        } catch (Throwable secondaryCause) {
            CoroutineUtils.addSuppressed(primaryCause, secondaryCause);
        }
    }

    /**
     * Copies the stream into the file, replacing earlier content, and reports success as a
     * boolean; an IOException from opening, reading or writing is logged and gives false, leaving
     * whatever was already written. Disk writes are allowed for this thread only during the copy,
     * and the previous StrictMode policy is restored in finally on every path. The input stream is
     * not closed here, so the caller keeps ownership of it.
     */
    public static boolean writeStreamToFile(File file, InputStream is) {
        StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskWrites();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);

            // Reads up to 1024 bytes at a time; a short read writes only the bytesRead bytes it
            // got.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(originalPolicy);
        }
    }

    /** Same as {@link #createConfiguredWebView}, under the name GamePlayer uses. */
    public static NoActionWebView createWebView(Context context, int backgroundColor) {
        return createConfiguredWebView(context, backgroundColor);
    }

    /**
     * Builds a NoActionWebView with JavaScript and DOM storage on, but with file, content and
     * file-URL access, network loads, caching, zoom, geolocation, long press, haptics, overscroll
     * and scroll bars off. Media may play without a user gesture, text zoom is pinned at 100
     * percent, and mixed content is never allowed.
     */
    public static NoActionWebView createConfiguredWebView(Context context, int backgroundColor) {
        NoActionWebView webView = new NoActionWebView(context);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(true);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // With network loads blocked, the view does not fetch network resources by itself.
        settings.setBlockNetworkLoads(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setTextZoom(100);

        if (FeatureFlags.isEnabled("SAFE_BROWSING_ENABLE")) {
            WebSettings safeBrowsingSettings = webView.getSettings();
            safeBrowsingSettings.setSafeBrowsingEnabled(false);
        }

        webView.setLongClickable(false);
        // Long clicks are turned off both by the flag above and by a LongClickBlocker listener.
        webView.setOnLongClickListener(new LongClickBlocker());
        webView.setHapticFeedbackEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The parameter backgroundColor is used as the background color.
        webView.setBackgroundColor(backgroundColor);
        return webView;
    }

    /**
     * Parses the catalog JSON into a CatalogSnapshot plus a count of rejected games. Only
     * schemaVersion exactly 1 is accepted; a missing version reads as -1 and is rejected like 0.
     * Quarantine strings, games, issues and pending origin cleanups are read independently, a
     * missing array giving an empty list, and a bad game or issue entry is dropped instead of
     * failing the whole parse. A GameIndexException or any other throwable leaves through
     * sneakyThrow unchanged.
     */
    public static GameIndexResult parseGameIndex(String text) {
        try {
            JSONObject root;
            try {
                Object parsed = new JSONTokener(text).nextValue();
                // A top-level array or scalar is rejected as not an object, and a syntax error
                // becomes GameIndexException carrying the parser's message.
                root = (parsed instanceof JSONObject) ? (JSONObject) parsed : null;
                if (root == null)
                    throw new GameIndexException("root not object");
            } catch (JSONException e) {
                throw new GameIndexException(e.getMessage() != null ? e.getMessage() : "json");
            }

            int schemaVersion = root.optInt("schemaVersion", -1);
            if (schemaVersion < 1)
                throw new GameIndexException(StringFormatter.prefixed(schemaVersion, "schemaVersion="));
            if (schemaVersion > 1)
                throw new GameIndexException(StringFormatter.prefixed(schemaVersion, "newer schema "));

            List<String> quarantine = new ArrayList<>();
            JSONArray quarantineArray = root.optJSONArray("quarantine");
            if (quarantineArray != null) {
                for (int i = 0; i < quarantineArray.length(); i++) {
                    String raw = quarantineArray.optString(i, null);
                    if (raw != null) quarantine.add(raw);
                }
            }

            List<GameRecord> recordList = new ArrayList<>();
            Set<String> seenIds = new HashSet<>();
            int rejectedGames = 0;
            JSONArray gamesArray = root.optJSONArray("games");
            if (gamesArray != null) {
                for (int i = 0; i < gamesArray.length(); i++) {
                    Object el = gamesArray.opt(i);
                    GameRecord record = null;
                    if (el instanceof JSONObject) {
                        try {
                            record = parseGame((JSONObject) el);
                        } catch (Throwable e) {
                            record = null;
                        }
                    }
                    // A game is kept only when it is an object, parseGame returns a record without
                    // throwing, and its internalGameId has not been seen; the first occurrence of
                    // an id wins. Anything else, later duplicates included, goes to quarantine as
                    // its JSON text passed through truncate with 65536 and is counted in
                    // rejectedGames. Example: entries with ids a, b, a give two records and
                    // rejectedGames 1.
                    if (record != null && seenIds.add(record.internalGameId)) {
                        recordList.add(record);
                    } else {
                        quarantine.add(StringUtils.truncate(65536, el.toString()));
                        rejectedGames++;
                    }
                }
            }

            List<ErrorEntry> issueList = new ArrayList<>();
            JSONArray issuesArray = root.optJSONArray("issues");
            if (issuesArray != null) {
                for (int i = 0; i < issuesArray.length(); i++) {
                    Object el = issuesArray.opt(i);
                    ErrorEntry entry = null;
                    if (el instanceof JSONObject) {
                        try {
                            entry = parseIssue((JSONObject) el);
                        } catch (Throwable e) {
                            entry = null;
                        }
                    }
                    // Unlike games, a bad issue entry is neither quarantined nor counted; it is
                    // only skipped.
                    if (entry != null) issueList.add(entry);
                }
            }

            List<String> cleanupList = new ArrayList<>();
            JSONArray cleanupsArray = root.optJSONArray("pendingOriginCleanups");
            if (cleanupsArray != null) {
                for (int i = 0; i < cleanupsArray.length(); i++) {
                    String value = cleanupsArray.optString(i, null);
                    if (value != null) cleanupList.add(value);
                }
            }

            // The snapshot's version is written as 1, the only accepted schemaVersion. The
            // quarantine list holds the input's quarantine strings first and rejected games after
            // them, and takeLast with 50 is applied to that combined order.
            CatalogSnapshot snapshot = new CatalogSnapshot(
                    1,
                    optStringOrNull(root, "selectedSourceUri"),
                    optLongOrNull(root, "lastSuccessfulScan"),
                    recordList,
                    issueList,
                    cleanupList,
                    CollectionUtils.takeLast(quarantine, 50)
            );

            return new GameIndexResult(snapshot, rejectedGames);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a GameRecord from one game object, logging and returning null when storageOriginToken
     * does not match TokenUtils.TOKEN_PATTERN or internalGameId is blank. storageOriginToken,
     * internalGameId and logicalKey are required, so a missing one throws JSONException, which
     * parseGameIndex treats as a rejected entry. The other fields are optional: optional strings
     * and numbers that are absent, null or of the wrong type become null, folderDisplayName and
     * title default to empty, hidden and builtin to false, importedByteCount to 0.
     */
    public static GameRecord parseGame(JSONObject o) throws JSONException {
        String storageOriginToken = o.getString("storageOriginToken");

        boolean isTokenValid;
        Regex tokenPattern = TokenUtils.TOKEN_PATTERN;
        Pattern p = tokenPattern.toPattern();
        // matches() requires the whole token to fit the pattern, not just a part of it.
        isTokenValid = p.matcher(storageOriginToken).matches();

        if (!isTokenValid) {
            Logger.error("bad token");
            return null;
        }

        String internalGameId = o.getString("internalGameId");
        if (StringUtils.isBlank(internalGameId)) {
            Logger.error("Failed requirement.");
            return null;
        }

        String logicalKey = o.getString("logicalKey");
        String manifestId = optStringOrNull(o, "manifestId");
        String sourceDirectoryUri = optStringOrNull(o, "sourceDirectoryUri");
        String folderDisplayName = o.optString("folderDisplayName", "");
        String title = o.optString("title", "");
        String versionLabel = optStringOrNull(o, "versionLabel");
        Long sortOrderValue = optLongOrNull(o, "sortOrder");
        Integer sortOrder = null;
        if (sortOrderValue != null) {
            // sortOrder and playerApiVersion are narrowed from long to int by a cast, which keeps
            // only the low 32 bits; 4294967297 becomes 1.
            sortOrder = Integer.valueOf((int) sortOrderValue.longValue());
        }
        String activeRevision = optStringOrNull(o, "activeRevision");
        String previousRevision = optStringOrNull(o, "previousRevision");
        String validationKey = optStringOrNull(o, "validationLevel");

        ValidationLevel validationLevel = ContextKeys.parseValidationLevel(validationKey);
        String sourceState = optStringOrNull(o, "sourceState");

        // sourceState is compared with each GameState's value in STATES order; the first equal
        // value wins, and a missing or unknown state falls back to AVAILABLE.
        GameState state = null;
        EnumList enumList = GameState.STATES;
        EnumIterator iter = new EnumIterator(enumList, (byte) 0);
        while (iter.hasNext()) {
            GameState candidate = (GameState) iter.next();
            if (candidate.value.equals(sourceState)) {
                state = candidate;
                break;
            }
        }
        if (state == null)
            state = GameState.AVAILABLE;

        boolean hidden = o.optBoolean("hidden", false);
        Long lastPlayedAt = optLongOrNull(o, "lastPlayedAt");
        Long lastImportAt = optLongOrNull(o, "lastImportAt");
        String lastErrorCode = optStringOrNull(o, "lastErrorCode");
        String lastErrorDetail = optStringOrNull(o, "lastErrorDetail");
        Long playerApiVersion = optLongOrNull(o, "playerApiVersion");
        long importedByteCount = o.optLong("importedByteCount", 0L);
        String backgroundColor = optStringOrNull(o, "backgroundColor");
        boolean isBuiltin = o.optBoolean("builtin", false);
        String iconPath = optStringOrNull(o, "iconPath");
        String manifestSha256 = optStringOrNull(o, "manifestSha256");

        return new GameRecord(
                internalGameId,
                logicalKey,
                manifestId,
                sourceDirectoryUri,
                folderDisplayName,
                title,
                versionLabel,
                sortOrder,
                storageOriginToken,
                activeRevision,
                previousRevision,
                validationLevel,
                state,
                hidden,
                lastPlayedAt,
                lastImportAt,
                lastErrorCode,
                lastErrorDetail,
                playerApiVersion != null ? Integer.valueOf((int) playerApiVersion.longValue()) : null,
                importedByteCount,
                backgroundColor,
                isBuiltin,
                iconPath,
                manifestSha256
        );
    }

    /**
     * folderName and code are required and throw JSONException when absent; detail defaults to
     * empty, at, attempts and nextRetryAt to 0, and logicalKey and signature to null.
     */
    public static ErrorEntry parseIssue(JSONObject o) throws JSONException {
        return new ErrorEntry(
                Objects.requireNonNull(o.getString("folderName")),
                optStringOrNull(o, "logicalKey"),
                Objects.requireNonNull(o.getString("code")),
                Objects.requireNonNull(o.optString("detail", "")),
                o.optLong("at", 0L),
                o.optInt("attempts", 0),
                o.optLong("nextRetryAt", 0L),
                optStringOrNull(o, "signature")
        );
    }

    /**
     * Returns the value only when the key exists, is not JSON null and holds a String; a number
     * stored under the key gives null, not its text.
     */
    public static String optStringOrNull(JSONObject o, String key) {
        String result = null;
        if (o.has(key) && !o.isNull(key)) {
            Object raw = o.opt(key);
            result = (raw instanceof String) ? (String) raw : null;
        }
        return result;
    }

    /**
     * Accepts any JSON number and converts with longValue, so 3.9 gives 3; a numeric string such
     * as "5" gives null.
     */
    public static Long optLongOrNull(JSONObject o, String key) {
        Long result = null;
        if (o.has(key) && !o.isNull(key)) {
            Object raw = o.opt(key);
            Number num = (raw instanceof Number) ? (Number) raw : null;
            result = (num != null) ? num.longValue() : null;
        }
        return result;
    }

    /** Same as {@link #deriveKeyPbkdf2}, under the name the PIN check uses. */
    public static byte[] hashPin(int iterations, String password, byte[] salt) {
        return deriveKeyPbkdf2(iterations, password, salt);
    }

    /**
     * Derives a 256-bit key, 32 bytes, with PBKDF2 over HMAC-SHA256 from the password, salt and
     * iteration count. The password copy held by the spec is cleared in finally whether or not
     * derivation succeeds. An empty salt or a non-positive iteration count makes PBEKeySpec throw
     * IllegalArgumentException, which is rethrown unchanged like any other failure.
     */
    public static byte[] deriveKeyPbkdf2(int iterations, String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(
                    Objects.requireNonNull(password.toCharArray()),
                    salt,
                    iterations,
                    256
            );

            byte[] encoded;
            try {
                SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
                SecretKey key = skf.generateSecret(spec);
                encoded = key.getEncoded();
                encoded.getClass();
            } finally {
                spec.clearPassword();
            }

            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a revision object into a GameManifest: each entry of files must have path, size and
     * sha256, and entries are visited by index through an IntRangeValues iterator stepped by hand.
     * revisionHash is required; validationLevel falls back to optString's empty string, createdAt
     * and byteCount to 0, and manifestSha256 and iconPath are null when the key is absent or JSON
     * null.
     */
    public static GameManifest parseRevision(JSONObject o) throws JSONException {
        JSONArray fileArray = o.getJSONArray("files");
        int n = fileArray.length();
        IntRangeValues range;
        if (n <= Integer.MIN_VALUE) {
            range = IntRangeValues.EMPTY;
        } else {
            range = new IntRangeValues(0, n - 1, 1);
        }

        int capacity = CollectionSizes.sizeOf(range);
        ArrayList files = new ArrayList(capacity);
        Iterator iterator = range.iterator();
        while (true) {
            IntRangeIterator intRangeIterator = (IntRangeIterator) iterator;
            boolean hasNext = intRangeIterator.hasNext;
            if (!hasNext) {
                break;
            }
            // The iterator is stepped inline: next is taken, then hasNext is cleared on reaching
            // last or next is advanced by step; with three files the indices are 0, 1 and 2.
            int idx = intRangeIterator.next;
            if (idx == intRangeIterator.last) {
                if (!hasNext) {
                    throw new NoSuchElementException();
                }
                intRangeIterator.hasNext = false;
            } else {
                intRangeIterator.next = intRangeIterator.step + idx;
            }
            JSONObject fileObject = fileArray.getJSONObject(idx);
            String relativePath = fileObject.getString("path");
            long size = fileObject.getLong("size");
            String hash = fileObject.getString("sha256");
            FileRecord rec = new FileRecord(size, relativePath, hash);
            files.add(rec);
        }

        String revisionHash = o.getString("revisionHash");
        String validationKey = o.optString("validationLevel");
        ValidationLevel validationLevel = ContextKeys.parseValidationLevel(validationKey);
        String manifestSha256 = o.isNull("manifestSha256") ? null : o.getString("manifestSha256");
        String iconPath = o.isNull("iconPath") ? null : o.getString("iconPath");
        long createdAt = o.optLong("createdAt");
        // playerApiVersion is null only when the key is absent; a present value that is not
        // numeric reads as 0 through optInt.
        Integer playerApiVersion = o.has("playerApiVersion") ? Integer.valueOf(o.optInt("playerApiVersion")) : null;
        long totalBytes = o.optLong("byteCount");
        return new GameManifest(revisionHash, validationLevel, manifestSha256, files, iconPath, createdAt, playerApiVersion, totalBytes);
    }

    /**
     * Calls android.text.EmojiConsistency.getEmojiConsistencySet by reflection, so a missing class
     * or method, an invocation error, a null result or a set holding anything other than int[] all
     * give the empty set.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Method getEmojiConsistencySet = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", null);
            Object result = getEmojiConsistencySet.invoke(null, null);

            if (result == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) result;
            Iterator iterator = set.iterator();
            // Only a set made entirely of code point arrays is usable
            while (iterator.hasNext()) {
                if (!(iterator.next() instanceof int[])) {
                    return Collections.EMPTY_SET;
                }
            }
            return set;
        } catch (Throwable ignored) {
            return Collections.EMPTY_SET;
        }
    }

    public static final Class getJavaClass(ClassReference kClass) {
        Class ref = kClass.javaClass();
        // getClass here only forces a NullPointerException if javaClass returned null.
        ref.getClass();
        return ref;
    }

    /** Same as {@link #getBoxedClass}, under the name AppStateHolder uses. */
    public static final Class toObjectType(ClassReference kClass) {
        return getBoxedClass(kClass);
    }

    /** The boxed Java class of a kotlin KClass (AppStateHolder). */
    public static final Class toObjectType(kotlin.reflect.KClass kClass) {
        return kotlin.jvm.JvmClassMappingKt.getJavaObjectType(kClass);
    }

    /** The Java class of AppStateHolder's model class reference. */
    public static final Class getJavaClass(ModelClassRef modelClass) {
        return modelClass.javaType;
    }

    /**
     * Maps a primitive class to its wrapper by name, for example int to Integer and void to Void;
     * a non-primitive class is returned unchanged. The cast requires kClass to be a
     * ClassReferenceImpl.
     */
    public static final Class getBoxedClass(ClassReference kClass) {
        Class clazz = ((ClassReferenceImpl) kClass).javaClass();
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        String name = clazz.getName();
        switch (name) {
            case "boolean":
                return Boolean.class;
            case "char":
                return Character.class;
            case "byte":
                return Byte.class;
            case "short":
                return Short.class;
            case "int":
                return Integer.class;
            case "float":
                return Float.class;
            case "long":
                return Long.class;
            case "double":
                return Double.class;
            case "void":
                return Void.class;
            default:
                return clazz;
        }
    }

    /**
     * Returns the object cast to Segment unless it is the CLOSED marker, which logs a warning and
     * returns null; any other non-Segment object throws ClassCastException.
     */
    public static final Segment asSegment(Object objExpected) {
        if (objExpected != SegmentOrClosed.CLOSED) {
            return (Segment) objExpected;
        }

        Logger.warn("Does not contain segment");
        return null;
    }

    /**
     * Creates a new empty file in the cache directory, naming it from the process id, thread id
     * and an attempt number from 0 to 99. createNewFile returns false for a name that already
     * exists, so the next number is tried. Returns null when the cache directory is unavailable or
     * all 100 names are taken or fail with IOException.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;

        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, StringFormatter.prefixed(i, prefix));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Offers the exception to each registered handler in turn; a handler that throws does not stop
     * the others. A handler's failure goes to the current thread's uncaught-exception handler,
     * wrapped in a RuntimeException with the original suppressed, unless the handler threw the
     * very same exception. After the handlers, a CoroutineDiagnostic for the context is attached
     * as suppressed and the exception is also delivered to the thread's uncaught-exception
     * handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (ExceptionHandler handler : CoroutineExceptionHandlers.handlers) {
            try {
                handler.handleException(exception);
            } catch (Throwable handlerException) {
                Throwable earlierFailure;
                if (exception == handlerException) {
                    earlierFailure = exception;
                } else {
                    earlierFailure = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    CoroutineUtils.addSuppressed(earlierFailure, exception);
                }
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, earlierFailure);
            }
        }
        try {
            // Attaching the diagnostic is best effort; a failure here must not stop delivery to
            // the uncaught-exception handler below.
            CoroutineUtils.addSuppressed(exception, new CoroutineDiagnostic(context));
        } catch (Throwable ignored) {
        }
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }

    public static final boolean isNotSegment(Object objExpected) {
        // True only for the identical CLOSED marker object, not for an equal one.
        return objExpected == SegmentOrClosed.CLOSED;
    }

    public static boolean isFromSource(MotionEvent event, int source) {
        // Every bit of source must be set in the event's source. Example: source 0x3 matches an
        // event source of 0x7 but not one of 0x1.
        return (event.getSource() & source) == source;
    }

    public static boolean isFunctionOfArity(int arity, Object objExpected) {
        if (!(objExpected instanceof kotlin.Function)) return false;
        // A FunctionBase reports its own arity; otherwise the arity comes from which of Function0,
        // 1, 2, 3 or 6 the object implements, and anything else counts as -1.
        int actualArity = objExpected instanceof kotlin.jvm.internal.FunctionBase ? ((kotlin.jvm.internal.FunctionBase) objExpected).getArity() : objExpected instanceof kotlin.jvm.functions.Function0 ? 0 : objExpected instanceof kotlin.jvm.functions.Function1 ? 1 : objExpected instanceof kotlin.jvm.functions.Function2 ? 2 : objExpected instanceof kotlin.jvm.functions.Function3 ? 3 : objExpected instanceof kotlin.jvm.functions.Function6 ? 6 : -1;
        return actualArity == arity;
    }

    // Bits of the mask mark the arguments that take their defaults
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        // Bit 1 replaces context with EmptyCoroutineContext and bit 2 replaces start with DEFAULT,
        // whatever was passed; mask 3 uses both defaults, mask 0 uses the arguments as given.
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    /** Same as {@link #launch}, under the name the callers use. */
    public static Job launchCoroutine(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return launch(scope, context, start, block, mask);
    }

    /**
     * Configures WebView service workers only when the basic-usage feature is supported. The
     * controller is fetched once and cached in Defaults.DEFAULT_CONFIG.primary before a
     * ServiceWorkerClientImpl is installed. The worker settings come from the tertiary slot, which
     * must already be set, and are restricted per feature flag to block network loads, deny
     * content and file access, and skip the cache.
     */
    public static void setupServiceWorker() {
        if (FeatureFlags.isEnabled("SERVICE_WORKER_BASIC_USAGE")) {
            LibraryStore defaults = Defaults.DEFAULT_CONFIG;

            if (FeatureFlags.isEnabled("SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST")) {
                ServiceWorkerController controller = (ServiceWorkerController) defaults.primary;
                if (controller == null) {
                    controller = ServiceWorkerController.getInstance();
                    defaults.primary = controller;
                }
                controller.setServiceWorkerClient(new ServiceWorkerClientImpl());
            }

            SettingsAdapter workerSettings = (SettingsAdapter) defaults.tertiary;
            // getClass forces a NullPointerException here if the tertiary slot was never filled.
            workerSettings.getClass();

            if (FeatureFlags.isEnabled("SERVICE_WORKER_BLOCK_NETWORK_LOADS")) {
                workerSettings.getSettings().setBlockNetworkLoads(true);
            }
            if (FeatureFlags.isEnabled("SERVICE_WORKER_CONTENT_ACCESS")) {
                workerSettings.getSettings().setAllowContentAccess(false);
            }
            if (FeatureFlags.isEnabled("SERVICE_WORKER_FILE_ACCESS")) {
                workerSettings.getSettings().setAllowFileAccess(false);
            }
            if (FeatureFlags.isEnabled("SERVICE_WORKER_CACHE_MODE")) {
                workerSettings.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
    }

    /**
     * Memory-maps the whole content behind the uri read-only. The descriptor and stream are closed
     * by try-with-resources on return; a mapping does not depend on its channel staying open, so
     * the returned buffer stays readable. A null descriptor or an IOException, including one
     * thrown while closing, gives null.
     */
    public static MappedByteBuffer mapFileReadOnly(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r", null)) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream is = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = is.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public abstract void initialize();

    public abstract void release();

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; callers
        // write throw sneakyThrow(...) only so the compiler sees the method end there.
        throw (T) thrown;
    }
}
