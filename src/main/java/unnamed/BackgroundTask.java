/*
 * A suspend lambda of arity two whose three behaviours share the same fields and are chosen by
 * taskKind. Each invoke call uses create to build a fresh copy carrying the call's first argument,
 * then runs invokeSuspend on that copy once. Kind 0 either observes a lifecycle or cancels the
 * scope's job. Kind 1 filters and sorts a catalog snapshot, hands the list to the panel's differ
 * and toggles the empty view. Kind 2 checks a PIN against a stored salted hash and records
 * failures and lockouts.
 */
package unnamed;

import android.view.View;

import java.security.MessageDigest;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * One coroutine body for three jobs, picked by taskKind: 0 with a LifecycleOwner source, 1 refreshing a
 * GamesPanel, and 2 checking a PIN. For kind 2, payload holds the PinPad and source holds the pin.
 */
public final class BackgroundTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * A LifecycleOwner that is also a LifecycleObserver for kind 0, a GamesPanel for kind 1, or
     * the pin string for kind 2.
     */
    public final Object source;

    /**
     * For kinds 0 and 1, create sets this to the lambda argument, a scope or a CatalogSnapshot;
     * for kind 2 it is the PinPad.
     */
    public Object payload;

    /**
     * Any value other than 0 or 1 takes the PIN branch in every switch.
     */
    public final byte taskKind;

    public BackgroundTask(Object source, Continuation completion, byte taskKind) {
        // Arity 2 matches Function2; the completion receives the coroutine's result.
        super(2, completion);
        this.taskKind = taskKind;
        this.source = source;
    }

    public BackgroundTask(PinPad pinPad, String pin, Continuation completion) {
        super(2, completion);
        this.taskKind = (byte) 2;
        payload = pinPad;
        source = pin;
    }

    /**
     * Kinds 0 and 1 discard invokeSuspend's result and return unit. Kind 2 returns the outcome.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (taskKind) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) p1;
                ((BackgroundTask) create(scope, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CatalogSnapshot snapshot = (CatalogSnapshot) p1;
                ((BackgroundTask) create(snapshot, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) p1;
                return ((BackgroundTask) create(scope, (Continuation) p2)).invokeSuspend(unit);
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (taskKind) {
            case 0: {
                // Copies the source and stores the call's argument as payload, giving each
                // invocation its own instance.
                BackgroundTask task = new BackgroundTask(source, completion, (byte) 0);
                task.payload = value;
                return task;
            }
            case 1: {
                BackgroundTask task = new BackgroundTask((GamesPanel) source, completion, (byte) 1);
                task.payload = value;
                return task;
            }
            default:
                // The value argument is not kept for kind 2; the pad and pin come from this
                // instance.
                return new BackgroundTask((PinPad) payload, (String) source, completion);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (taskKind) {
            case 0: {
                // Rethrows if the resumed result is a failure.
                kotlin.ResultKt.throwOnFailure(result);
                CoroutineScope scope = (CoroutineScope) payload;
                LifecycleObserver owner = (LifecycleObserver) source;
                // The source must implement both LifecycleOwner and LifecycleObserver, or these
                // casts fail.
                Lifecycle lifecycle = ((LifecycleOwner) source).getLifecycle();
                // From INITIALIZED onward the owner goes to lifecycle.addObserver. Otherwise cancel(null) is
                // called on the scope's Job element, if there is one.
                if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    lifecycle.addObserver(owner);
                } else {
                    // Only the DESTROYED state ranks below INITIALIZED, so cancellation happens
                    // only for a destroyed owner.
                    Job job = scope.getCoroutineContext().get(Job.Key);
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                CatalogSnapshot snapshot = (CatalogSnapshot) payload;
                kotlin.ResultKt.throwOnFailure(result);
                GamesPanel panel = (GamesPanel) source;
                final View recyclerView = panel.recyclerView;
                // Titles are compared with Vietnamese collation rules rather than raw char order.
                Collator collator = Collator.getInstance(Locale.forLanguageTag("vi-VN"));
                Iterable games = snapshot.games;
                ArrayList withImages = new ArrayList<>();
                for (Object game : games) {
                    GameItem item = (GameItem) game;
                    // Installed (an active revision as the image key) and not hidden; a game without
                    // an icon still shows, with its placeholder.
                    if (item.imageKey != null && !item.excluded) {
                        withImages.add(game);
                    }
                }
                Set ids = new java.util.HashSet<>(withImages);
                ArrayList displayed = new ArrayList<>();
                int size = withImages.size();
                int index = 0;
                while (index < size) {
                    Object game = withImages.get(index);
                    index++;
                    if (!ids.contains(((GameItem) game).id)) {
                        displayed.add(game);
                    }
                }
                // The list is sorted by the key from selector kind 5, compared through the
                // collator.
                SelectorFunction selector = new SelectorFunction((byte) 5);
                SelectorComparator byKey = new SelectorComparator(selector, (byte) 0);
                displayed.sort(new CollatorComparator(byKey, collator));

                ListDiffer differ = panel.adapter.differ;
                GamesAdapter updateCallback = differ.updateCallback;
                // The generation rises on every submission, and the new value is handed to the
                // DiffTask.
                int newVersion = ++differ.generation;
                final List previousList = differ.list;
                // Only a list instance different from the current one is submitted.
                if (displayed != previousList) {
                    // With no current list, the new list is installed directly as a full insertion
                    // with no diff; otherwise the diff runs on the configured background executor.
                    if (previousList == null) {
                        differ.list = displayed;
                        differ.readOnlyList = Collections.unmodifiableList(displayed);
                        updateCallback.onInserted(0, displayed.size());
                        differ.onCurrentListChanged();
                    } else {
                        ((Executor) differ.config.backgroundExecutor).execute(new DiffTask(differ,
                                previousList, displayed, newVersion));
                    }
                }

                panel.emptyView.setVisibility(displayed.isEmpty() ? View.VISIBLE : View.GONE);
                // INVISIBLE instead of GONE keeps the recycler in layout, so its width can still
                // be measured.
                recyclerView.setVisibility(displayed.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                // While no column width has been computed, a PanelRunnable of kind 1 is posted to
                // run after the current UI work.
                if (panel.columnWidth == 0) {
                    recyclerView.post(new PanelRunnable(panel, (byte) 1));
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                PinAuthenticator auth = new PinAuthenticator(((PinPad) payload).authManager);
                String pin = (String) source;
                PinRecord record;
                // The record is read under the lock, hashed without it, then read again under the
                // lock, so counts written meanwhile are not overwritten with stale ones.
                synchronized (auth.lock) {
                    record = auth.readRecord();
                }
                Object outcome;
                // No stored record means no PIN is set.
                if (record == null) {
                    outcome = NoPinResult.INSTANCE;
                } else {
                    long lockout = auth.remainingLockout(record);
                    if (lockout <= 0L) {
                        byte[] salt = GameLibraryUtils.decodeHex(record.saltHex);
                        // MessageDigest.isEqual compares the whole arrays and returns true only
                        // for equal length and content.
                        boolean matches = MessageDigest.isEqual(
                                GameLibraryUtils.hashPin(record.hashConfig, pin, salt),
                                GameLibraryUtils.decodeHex(record.hashHex));
                        synchronized (auth.lock) {
                            PinRecord current = auth.readRecord();
                            if (current == null) {
                                return NoPinResult.INSTANCE;
                            }
                            int failures = current.failedAttempts;
                            if (matches) {
                                // A correct PIN clears the failure count and lock time, writing
                                // only if either was set.
                                if (failures != 0 || current.lockedUntil != 0L) {
                                    auth.writeRecord(PinRecord.copy(current, 0, 0L, 7));
                                }
                                outcome = PinAcceptedResult.INSTANCE;
                            } else {
                                // For example, the fifth failure gives shift 0 and 30 s, the sixth
                                // 60 s, and the tenth 960 s, which is capped at 900 s.
                                int attempts = failures + 1;
                                long delay;
                                if (attempts < 5) {
                                    delay = 0L;
                                } else {
                                    // From the fifth failure the lockout doubles from 30 s, capped at 15 min
                                    failures -= 4;
                                    delay = 30000L << (failures > 10 ? 10 : failures);
                                    if (delay > 900000L) {
                                        delay = 900000L;
                                    }
                                }
                                // lockedUntil is the current time plus the delay, or 0 during the
                                // first four failures.
                                auth.writeRecord(PinRecord.copy(current, attempts,
                                        delay > 0L ? System.currentTimeMillis() + delay : 0L, 7));
                                outcome = new LockoutState(attempts, delay);
                            }
                            return outcome;
                        }
                    }
                    // Reached only while the earlier lockout has not expired; the PIN is not
                    // hashed.
                    outcome = new PinLockedResult(lockout);
                }
                return outcome;
            }
        }
    }
}
