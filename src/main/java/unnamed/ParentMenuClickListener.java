/*
 * Handles clicks on the parent screen's buttons, one listener per button, with a type code
 * choosing the action. The actions are: back to the menu, copy a diagnostic report, speak a test
 * phrase, open speech or security settings, open a link, rescan the catalog, start or stop screen
 * pinning, or create a PIN. Each action except the first resets the activity's idle timer before
 * it acts. Results reach the user as banners through showBanner. The settings actions and the link
 * are refused while the lock-task state is anything but NONE.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.Iterator;

import vn.eldevan.kidsgamesplayer.MainActivity;
import vn.eldevan.kidsgamesplayer.R;

import kotlin.jvm.internal.Intrinsics;

public final class ParentMenuClickListener implements View.OnClickListener {
    /**
     * Type codes 0 to 8 pick a case in onClick; any other value takes the default,
     * security-settings branch.
     */
    public final byte type;
    public final ParentScreen owner;

    public ParentMenuClickListener(ParentScreen viewHolder, byte type) {
        this.type = type;
        this.owner = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainActivity activity = this.owner.activity;
                // Sets the last-touch time to -1 directly instead of calling resetIdleTimer, then
                // shows the menu.
                activity.idleTimer.lastTouch = -1L;
                activity.showMenu();
                return;
            case 1:
                ParentScreen viewHolder = this.owner;
                MainActivity mainActivity = viewHolder.activity;
                mainActivity.resetIdleTimer();
                // The report combines the screen's stored info and data with a fresh snapshot of
                // its report source, taken at click time.
                String report = Diagnostics.buildReport(viewHolder.reportInfo, viewHolder.reportData, viewHolder.reportSource.snapshot());
                ClipboardManager clipboardManager = mainActivity.getSystemService(ClipboardManager.class);
                // With no clipboard service nothing is copied, yet the copied banner below still
                // shows.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Kids Games Player", report));
                }
                // Banner texts come from string resources in every branch, so they follow the
                // app's locale.
                String copiedMessage = mainActivity.getString(R.string.parent_report_copied);
                mainActivity.showBanner(copiedMessage);
                return;
            case 2:
                // The outcome stays NOT_READY unless a later step replaces it, which happens when
                // loadedEngine is still null after ensureEngine or the engine is not READY. For
                // example, a null engine with sound off still reports not ready, because the sound
                // check sits inside the engine test.
                SpeakOutcome speakOutcome = SpeakOutcome.NOT_READY;
                MainActivity mainActivity2 = this.owner.activity;
                mainActivity2.resetIdleTimer();
                CatalogRebuilder graph = mainActivity2.graph;
                Object voice;
                if (graph != null) {
                    SpeechEngineManager speechManager = graph.speechManager;
                    String testPhrase = mainActivity2.getString(R.string.speech_test_phrase);
                    CatalogRebuilder graph2 = mainActivity2.graph;
                    if (graph2 != null) {
                        boolean soundEnabled = ((InGameSetting) graph2.getSettings().getValues().getValue()).soundEnabled;
                        // ensureEngine runs before loadedEngine is read, so the field is checked
                        // after whatever setup that call does.
                        speechManager.ensureEngine();
                        TtsManager engine = speechManager.loadedEngine;
                        if (engine != null) {
                            // Sound off wins over every engine state, but only once an engine
                            // exists.
                            if (!soundEnabled) {
                                speakOutcome = SpeakOutcome.SOUND_OFF;
                            } else if (engine.state == ServiceState.READY) {
                                // The first voice reporting isVietnamese wins. voice ends as null
                                // when the list has none.
                                Iterator it = engine.voices.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        voice = null;
                                        break;
                                    }
                                    voice = it.next();
                                    if (((VoiceOption) voice).isVietnamese()) {
                                        break;
                                    }
                                }
                                VoiceOption voiceOption = (VoiceOption) voice;
                                if (voiceOption == null) {
                                    speakOutcome = SpeakOutcome.NO_VIETNAMESE_VOICE;
                                } else {
                                    // A previous utterance still flagged by initialized is stopped
                                    // before the new one starts.
                                    if (speechManager.initialized) {
                                        speechManager.initialized = false;
                                        TtsManager ttsManager = speechManager.loadedEngine;
                                        if (ttsManager != null) {
                                            ttsManager.stopSpeaking();
                                        }
                                    }
                                    speechManager.initialized = true;
                                    // attempts grows by one per test, and the new count goes into
                                    // the utterance id together with the parent-test- prefix.
                                    int attempt = speechManager.attempts + 1;
                                    speechManager.attempts = attempt;
                                    // The chosen voice's id goes into the request; the three
                                    // number arguments are the same for every test.
                                    VoiceParams speakRequest = new VoiceParams(voiceOption.voiceId, 0.9F, 1.05F, 1.0F);
                                    boolean started = engine.speak(StringFormatter.concat(attempt, "parent-test-"), testPhrase, speakRequest);
                                    // When speak returns false, the flag is cleared again, so the
                                    // next test does not try to stop an utterance that never
                                    // started.
                                    if (!started) {
                                        speechManager.initialized = false;
                                    }
                                    speakOutcome = started ? SpeakOutcome.SPEAKING : SpeakOutcome.FAILED;
                                }
                            }
                        }
                        // The branches follow SpeakOutcome's declaration order. Ordinal 0 returns
                        // with no banner, and ordinals 1 to 4 show the sound-off, no-voice,
                        // not-ready and failed messages. Any other ordinal throws
                        // NoWhenBranchMatchedException.
                        int ordinal = speakOutcome.ordinal();
                        if (ordinal == 0) {
                            return;
                        } else if (ordinal == 1) {
                            String soundOffMessage = mainActivity2.getString(R.string.speech_test_sound_off);
                            mainActivity2.showBanner(soundOffMessage);
                            return;
                        } else if (ordinal == 2) {
                            String noVoiceMessage = mainActivity2.getString(R.string.speech_test_no_vietnamese);
                            mainActivity2.showBanner(noVoiceMessage);
                            return;
                        } else if (ordinal == 3) {
                            String notReadyMessage = mainActivity2.getString(R.string.speech_test_not_ready);
                            mainActivity2.showBanner(notReadyMessage);
                            return;
                        } else if (ordinal == 4) {
                            String failedMessage = mainActivity2.getString(R.string.speech_test_failed);
                            mainActivity2.showBanner(failedMessage);
                            return;
                        } else {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                    } else {
                        // An unset graph throws UninitializedPropertyAccessException naming the
                        // property, and the throw after it is never reached; the same pattern
                        // guards pinning and pinPad below.
                        Intrinsics.throwUninitializedPropertyAccessException("graph");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("graph");
                    throw null;
                }
            case 3:
                MainActivity mainActivity3 = this.owner.activity;
                mainActivity3.resetIdleTimer();
                // The request is refused while any lock-task state other than NONE is active, and
                // the blocked banner shows instead.
                LockTaskMonitor lockTaskMonitor = mainActivity3.pinning;
                if (lockTaskMonitor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pinning");
                    throw null;
                } else if (lockTaskMonitor.getLockTaskState() != LockTaskState.NONE) {
                    String pinnedMessage = mainActivity3.getString(R.string.parent_blocked_while_pinned);
                    mainActivity3.showBanner(pinnedMessage);
                    return;
                } else {
                    // Opens the text-to-speech settings screen. If no activity handles that
                    // intent, it falls back to the TTS data installer, and if neither exists it
                    // shows a banner.
                    try {
                        mainActivity3.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                        return;
                    } catch (ActivityNotFoundException noTtsSettings) {
                        try {
                            mainActivity3.startActivity(new Intent("android.speech.tts.engine.INSTALL_TTS_DATA"));
                            return;
                        } catch (ActivityNotFoundException noTtsInstaller) {
                            String noSettingsMessage = mainActivity3.getString(R.string.speech_no_tts_settings);
                            mainActivity3.showBanner(noSettingsMessage);
                            return;
                        }
                    }
                }
            case 4:
                MainActivity mainActivity4 = this.owner.activity;
                mainActivity4.resetIdleTimer();
                // With the idle timer inactive, the click returns to the menu instead. The link
                // opens only when the timer is active, and then only when the app is not pinned.
                if (!mainActivity4.idleTimer.isActive()) {
                    mainActivity4.showMenu();
                    return;
                }
                LockTaskMonitor lockTaskMonitor2 = mainActivity4.pinning;
                if (lockTaskMonitor2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pinning");
                    throw null;
                } else if (lockTaskMonitor2.getLockTaskState() != LockTaskState.NONE) {
                    String pinnedMessage = mainActivity4.getString(R.string.parent_blocked_while_pinned);
                    mainActivity4.showBanner(pinnedMessage);
                    return;
                } else {
                    mainActivity4.openLink();
                    return;
                }
            case 5:
                MainActivity mainActivity5 = this.owner.activity;
                mainActivity5.resetIdleTimer();
                CatalogRebuilder graph3 = mainActivity5.graph;
                if (graph3 != null) {
                    // Requests a DEEP catalog sync; this handler shows no banner for it.
                    graph3.scanner.sync(DepthLevel.DEEP);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("graph");
                throw null;
            case 6:
                MainActivity mainActivity6 = this.owner.activity;
                mainActivity6.resetIdleTimer();
                // pendingFlag is raised before the pin request. It is cleared below for two of the
                // outcomes and stays set for the rest.
                mainActivity6.pendingFlag = true;
                LockTaskMonitor lockTaskMonitor3 = mainActivity6.pinning;
                if (lockTaskMonitor3 != null) {
                    boolean hasWindowFocus = mainActivity6.hasWindowFocus();
                    Runnable timeoutTask = lockTaskMonitor3.timeoutTask;
                    Handler handler = lockTaskMonitor3.handler;
                    RequestStatus requestResult = RequestStatus.NOT_READY;
                    // If already pinned, the handler only refreshes the state and reports ALREADY.
                    // A new request needs window focus and an unlocked keyguard; otherwise the
                    // result stays NOT_READY.
                    if (lockTaskMonitor3.getLockTaskState() != LockTaskState.NONE) {
                        lockTaskMonitor3.updateState();
                        requestResult = RequestStatus.ALREADY;
                    } else if (hasWindowFocus && !lockTaskMonitor3.keyguardManager.isKeyguardLocked()) {
                        try {
                            lockTaskMonitor3.denied = false;
                            // The start time comes from elapsedRealtime, which keeps counting
                            // through sleep and ignores wall-clock changes.
                            lockTaskMonitor3.pinnedSinceMillis = SystemClock.elapsedRealtime();
                            lockTaskMonitor3.requested = true;
                            lockTaskMonitor3.activity.startLockTask();
                            lockTaskMonitor3.updateState();
                            // Removing the timeout before posting keeps a single pending check,
                            // re-armed to 1000 ms on each request.
                            handler.removeCallbacks(timeoutTask);
                            handler.postDelayed(timeoutTask, 1000L);
                            requestResult = RequestStatus.REQUESTED;
                        } catch (RuntimeException e) {
                            // If startLockTask throws, the request fields are rolled back, denied
                            // is set and the result becomes FAILED.
                            lockTaskMonitor3.pinnedSinceMillis = -1L;
                            lockTaskMonitor3.requested = false;
                            lockTaskMonitor3.denied = true;
                            lockTaskMonitor3.updateState();
                            requestResult = RequestStatus.FAILED;
                        }
                    }
                    // The branches follow RequestStatus order. Ordinal 2 clears pendingFlag and
                    // shows the cannot-pin banner, ordinal 3 clears it silently, and other
                    // ordinals return with the flag still set.
                    int ordinal2 = requestResult.ordinal();
                    if (ordinal2 == 2) {
                        mainActivity6.pendingFlag = false;
                        String cannotPinMessage = mainActivity6.getString(R.string.parent_cannot_pin_now);
                        mainActivity6.showBanner(cannotPinMessage);
                        return;
                    } else if (ordinal2 != 3) {
                        return;
                    } else {
                        mainActivity6.pendingFlag = false;
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pinning");
                    throw null;
                }
            case 7:
                MainActivity mainActivity7 = this.owner.activity;
                mainActivity7.resetIdleTimer();
                mainActivity7.pendingFlag = false;
                LockTaskMonitor lockTaskMonitor4 = mainActivity7.pinning;
                if (lockTaskMonitor4 != null) {
                    // Any RuntimeException from stopLockTask is ignored, and the fields are reset
                    // and the state re-read either way.
                    try {
                        lockTaskMonitor4.activity.stopLockTask();
                    } catch (RuntimeException ignored) {
                    }
                    lockTaskMonitor4.pinnedSinceMillis = -1L;
                    lockTaskMonitor4.requested = false;
                    lockTaskMonitor4.updateState();
                    // If the state is still not NONE after stopping, the still-pinned banner tells
                    // the parent the pin remains.
                    if (lockTaskMonitor4.getLockTaskState() != LockTaskState.NONE) {
                        String stillPinnedMessage = mainActivity7.getString(R.string.parent_still_pinned);
                        mainActivity7.showBanner(stillPinnedMessage);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pinning");
                throw null;
            case 8:
                MainActivity mainActivity8 = this.owner.activity;
                mainActivity8.resetIdleTimer();
                PinPad pinPad = mainActivity8.pinPad;
                if (pinPad != null) {
                    // Starts PIN creation on the activity's PinPad with action type 2.
                    PinPad.startCreate(pinPad, new PinPadAction(mainActivity8, (byte) 2));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                    throw null;
                }
            default:
                MainActivity mainActivity9 = this.owner.activity;
                mainActivity9.resetIdleTimer();
                LockTaskMonitor lockTaskMonitor5 = mainActivity9.pinning;
                if (lockTaskMonitor5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pinning");
                    throw null;
                } else if (lockTaskMonitor5.getLockTaskState() != LockTaskState.NONE) {
                    String pinnedMessage = mainActivity9.getString(R.string.parent_blocked_while_pinned);
                    mainActivity9.showBanner(pinnedMessage);
                    return;
                } else {
                    // Opens security settings, then general settings. If both fail, any Throwable
                    // is ignored and no banner shows, unlike the speech-settings branch.
                    try {
                        mainActivity9.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                        return;
                    } catch (ActivityNotFoundException noSecuritySettings) {
                        try {
                            mainActivity9.startActivity(new Intent("android.settings.SETTINGS"));
                            return;
                        } catch (Throwable ignored) {
                            return;
                        }
                    }
                }
        }
    }
}
