/*
 * Wraps a single TextToSpeech engine. initEngine creates it with a listener tagged by a generation
 * number, shutdownEngine bumps that number and clears all voice state, and speak queues phrases
 * only while the state is READY. loadVoices filters and sorts the engine's voices into the
 * displayed VoiceOption list and a matching name-to-Voice map, which speak and warmUpVoice use to
 * look up voices. Refused speaks are counted through reportFailure; the third in a row posts a
 * main-thread task, and onRepeatedFailure restarts the engine by shutting it down and then
 * initializing it again.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/** Owns the TextToSpeech engine lifecycle, voice cache, and speech submission. */
public final class TtsManager {

    /**
     * Uses the application context, so the manager keeps no reference to a shorter-lived context.
     */
    public final Context appContext;
    /**
     * Bound to the main looper; reportFailure posts its recovery task here.
     */
    public final Handler mainHandler;

    public TtsManager(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Engine + voice selection state.
    public TextToSpeech engine;
    /**
     * Holds only voices that appear in the displayed list; speak returns false for any other name.
     */
    public Map<String, Voice> voicesByName = EmptyMaps.EMPTY;
    /**
     * Name of the voice last set on the engine, used to skip repeated setVoice calls; cleared on
     * shutdown.
     */
    public String currentVoiceName;
    // Set after a successful warm-up synthesis; the next speak() stops it first.
    public boolean warmedUp;

    /**
     * Asked to flush a pending error at the end of each initEngine call.
     */
    public EngineErrorReporter listener;

    // Lifecycle and diagnostics.
    public int generation;
    public String engineLabel;
    public long lastInitTime;
    /**
     * speak proceeds only while this is READY; initEngine sets INITIALIZING and shutdownEngine
     * resets it to UNAVAILABLE.
     */
    public ServiceState state = ServiceState.UNAVAILABLE;
    public String statusDetail;
    public String errorMessage;
    public long initStartTime;
    public List<VoiceOption> voices = EmptyList.EMPTY;
    /**
     * Counts failures in a row; a successful speak resets it to 0, and so does the third failure,
     * which triggers recovery.
     */
    public int failureCount;
    public long timestampMillis = -1L;
    /** Package name of the default engine when the engine became ready. */
    public String defaultEngineName;
    /** Milliseconds from initEngine to READY. */
    public long initDurationMs = -1L;

    /** Rebuilds the voice list and the name-to-voice cache from the engine. */
    public final void loadVoices(TextToSpeech tts) {
        Object loaded;
        try {
            // Each engine query is wrapped so that a thrown error becomes a ResultFailure, which
            // is then treated like null; here that leaves an empty voice list.
            Set<Voice> all = tts.getVoices();
            if (all != null) {
                loaded = CollectionUtils.toList(all);
            } else {
                loaded = null;
            }
        } catch (Throwable e) {
            loaded = new ResultFailure(e);
        }
        List<Voice> loadedList = (List<Voice>) (loaded instanceof ResultFailure ? null : loaded);
        Iterable<Voice> allVoices;
        if (loadedList != null) {
            allVoices = loadedList;
        } else {
            allVoices = EmptyList.EMPTY;
        }

        // Locales covered by real named voices (not the "-language" catalog entries).
        ArrayList<Voice> realVoices = new ArrayList<>();
        for (Voice voice : allVoices) {
            if (!voice.getName().endsWith("-language")) {
                realVoices.add(voice);
            }
        }
        ArrayList<String> realLocales = new ArrayList<>(IterableSizes.collectionSizeOrDefault(realVoices));
        for (Voice voice : realVoices) {
            // Locale tags are normalized before comparison, so catalog entries and real voices
            // match in the same form.
            realLocales.add(LocaleUtil.normalizeLanguage(voice.getLocale().toLanguageTag()));
        }
        Set namedLanguages = CollectionUtils.toSet(realLocales);

        ArrayList<VoiceInfo> catalogVoices = new ArrayList<>(IterableSizes.collectionSizeOrDefault(allVoices));
        for (Voice voice : allVoices) {
            String languageTag = voice.getLocale().toLanguageTag();
            String name = voice.getName();
            int quality = voice.getQuality();
            int latency = voice.getLatency();
            boolean networkRequired = voice.isNetworkConnectionRequired();
            Set<String> features = voice.getFeatures();
            // Voices whose features include notInstalled are dropped from the list later on.
            boolean notInstalled = features != null && features.contains("notInstalled");
            // Only catalog entries without a real voice for their locale get a live probe.
            Boolean available;
            if (name.endsWith("-language") && !namedLanguages.contains(LocaleUtil.normalizeLanguage(languageTag))) {
                Object probe;
                try {
                    // A voice counts as available when the engine reports at least LANG_AVAILABLE;
                    // a thrown error counts as unavailable, and entries that are not probed stay
                    // null.
                    probe = tts.isLanguageAvailable(voice.getLocale()) >= TextToSpeech.LANG_AVAILABLE;
                } catch (Throwable e) {
                    probe = new ResultFailure(e);
                }
                if (probe instanceof ResultFailure) {
                    probe = Boolean.FALSE;
                }
                available = (Boolean) probe;
            } else {
                available = null;
            }
            catalogVoices.add(new VoiceInfo(name, languageTag, quality, latency, networkRequired, notInstalled, available));
        }

        Object defaultVoiceName;
        try {
            Voice defaultVoice = tts.getDefaultVoice();
            if (defaultVoice != null) {
                defaultVoiceName = defaultVoice.getName();
            } else {
                defaultVoiceName = null;
            }
        } catch (Throwable e) {
            defaultVoiceName = new ResultFailure(e);
        }
        // A failure while reading the default voice is treated the same as having no default
        // voice.
        String selectedName = (String) (defaultVoiceName instanceof ResultFailure ? null : defaultVoiceName);

        ArrayList<VoiceInfo> locallyInstalledVoices = new ArrayList<>();
        for (VoiceInfo info : catalogVoices) {
            // Keeps only voices usable offline: no network needed, installed, a non-blank name,
            // and a language part that is neither empty nor und.
            if (!info.networkRequired && !info.notInstalled && !StringUtils.isBlank(info.name)) {
                String language = StringUtils.substringBefore(LocaleUtil.normalizeLanguage(info.languageTag), '-');
                if (language.length() > 0 && !language.equals("und")) {
                    locallyInstalledVoices.add(info);
                }
            }
        }
        HashSet<String> seenNames = new HashSet<>();
        ArrayList<VoiceInfo> uniqueNames = new ArrayList<>();
        for (VoiceInfo info : locallyInstalledVoices) {
            // The first entry with each name wins, and later duplicates are dropped.
            if (seenNames.add(info.name)) {
                uniqueNames.add(info);
            }
        }

        ArrayList<VoiceInfo> namedVoices = new ArrayList<>();
        for (VoiceInfo info : catalogVoices) {
            if (!info.name.endsWith("-language")) {
                namedVoices.add(info);
            }
        }
        ArrayList<String> namedLocales = new ArrayList<>(IterableSizes.collectionSizeOrDefault(namedVoices));
        for (VoiceInfo info : namedVoices) {
            namedLocales.add(LocaleUtil.normalizeLanguage(info.languageTag));
        }
        Set namedNormalizedLocales = CollectionUtils.toSet(namedLocales);

        // Real voices suppress the catalog entry for the same locale; catalog entries
        // are only listed after the live probe succeeded.
        ArrayList<VoiceInfo> candidates = new ArrayList<>();
        for (VoiceInfo info : uniqueNames) {
            // Example: a catalog entry whose locale also has a named voice is skipped even if its
            // probe succeeded, and one whose probe gave false or null is skipped too.
            if (info.name.endsWith("-language")
                && (namedNormalizedLocales.contains(LocaleUtil.normalizeLanguage(info.languageTag))
                    || !Intrinsics.areEqual(info.available, Boolean.TRUE))) {
                continue;
            }
            candidates.add(info);
        }
        // Sorting applies the two selectors first, then each chained comparator in turn as a
        // tie-breaker; what each one compares is defined in those classes.
        Selector[] selectors = {new SelectorLambda((byte) 15), new SelectorLambda((byte) 16)};
        SelectorComparator bySelectors = new SelectorComparator(selectors);
        ChainedComparator thenByQuality = new ChainedComparator(bySelectors, (byte) 3);
        ChainedComparator thenByLatency = new ChainedComparator(thenByQuality, (byte) 1);
        // At most 64 voices are listed.
        List listed = CollectionUtils.take(
            CollectionUtils.sortedWith(candidates, new ChainedComparator(thenByLatency, (byte) 2)), 64);

        // Initial checkmark: a Vietnamese voice, else the engine default if listed, else the first entry.
        VoiceInfo vietnamese = null;
        for (Object o : listed) {
            VoiceInfo info = (VoiceInfo) o;
            // Matches on the language part before the first hyphen, so any regional Vietnamese tag
            // qualifies; the first such voice in sorted order wins.
            if (StringUtils.substringBefore(LocaleUtil.normalizeLanguage(info.languageTag), '-').equals("vi")) {
                vietnamese = info;
                break;
            }
        }
        if (vietnamese != null) {
            selectedName = vietnamese.name;
        } else {
            // Example: if the default voice is not listed, or there is no default, selection falls
            // back to the first listed voice, or to null when nothing is listed.
            if (selectedName != null && !listed.isEmpty()) {
                boolean defaultListed = false;
                for (Object o : listed) {
                    if (((VoiceInfo) o).name.equals(selectedName)) {
                        defaultListed = true;
                        break;
                    }
                }
                if (!defaultListed) {
                    selectedName = null;
                }
            } else {
                selectedName = null;
            }
            if (selectedName == null) {
                VoiceInfo first = (VoiceInfo) (listed.isEmpty() ? null : listed.get(0));
                if (first != null) {
                    selectedName = first.name;
                } else {
                    selectedName = null;
                }
            }
        }

        // Label: capitalized display name of the locale, followed by the voice name.
        ArrayList<VoiceOption> displayedVoices = new ArrayList<>(IterableSizes.collectionSizeOrDefault(listed));
        for (Object o : listed) {
            VoiceInfo info = (VoiceInfo) o;
            String id = info.name;
            String languageTag = info.languageTag;
            // Underscores become hyphens so that tags written with underscores still parse as
            // language tags.
            Locale locale = Locale.forLanguageTag(languageTag.replace('_', '-'));
            String label = locale.getDisplayName(LocaleUtil.DEFAULT);
            // A blank display name falls back to the raw language tag.
            if (StringUtils.isBlank(label)) {
                label = null;
            }
            if (label == null) {
                label = languageTag;
            }
            if (label.length() > 0) {
                char first = label.charAt(0);
                String upper = String.valueOf(first).toUpperCase(LocaleUtil.DEFAULT);
                if (upper.length() > 1) {
                    if (first != '\u0149') {
                        upper = upper.charAt(0) + upper.substring(1).toLowerCase(Locale.ROOT);
                    }
                } else if (upper.equals(String.valueOf(first).toUpperCase(Locale.ROOT))) {
                    upper = String.valueOf(Character.toTitleCase(first));
                }
                label = upper + label.substring(1);
            }
            // The title joins the label and the voice id with " · ", the detail is the trimmed tag
            // with hyphens, and the option is checked when its id equals the selected name.
            String title = StringFormatter.join(label, " · ", id);
            String detail = StringReplace.replaceChar(StringUtils.trim(languageTag).toString(), '_', '-');
            displayedVoices.add(new VoiceOption(id, title, detail, id.equals(selectedName)));
        }

        ArrayList<String> displayedIds = new ArrayList<>(IterableSizes.collectionSizeOrDefault(displayedVoices));
        for (VoiceOption option : displayedVoices) {
            displayedIds.add(option.id);
        }
        Set displayedVoiceNames = CollectionUtils.toSet(displayedIds);
        // Only engine Voice objects with displayed names go into the map. Insertion follows the
        // engine's voice order, and a repeated name keeps the later Voice.
        ArrayList<Voice> displayedEngineVoices = new ArrayList<>();
        for (Voice voice : allVoices) {
            if (displayedVoiceNames.contains(voice.getName())) {
                displayedEngineVoices.add(voice);
            }
        }
        int capacity = MapSizing.mapCapacity(IterableSizes.collectionSizeOrDefault(displayedEngineVoices));
        // The map's capacity is never below 16.
        LinkedHashMap<String, Voice> byName = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Voice voice : displayedEngineVoices) {
            byName.put(voice.getName(), voice);
        }
        // The map and the list are replaced by new objects rather than changed in place.
        voicesByName = byName;

        voices = displayedVoices;
    }

    /** Applies the checked voice once and warms it up with a short synthesis. */
    public final void warmUpVoice(TextToSpeech tts) {
        VoiceOption checked = null;
        // Uses the first checked option. Nothing happens when none is checked, when it is already
        // the current voice, or when the map lacks it.
        for (VoiceOption candidate : voices) {
            if (candidate.isChecked()) {
                checked = candidate;
                break;
            }
        }
        if (checked == null) {
            return;
        }
        var voiceName = checked.id;
        if (Intrinsics.areEqual(currentVoiceName, voiceName)) {
            return;
        }
        var voice = voicesByName.get(voiceName);
        if (voice == null) {
            return;
        }
        Object setResult;
        try {
            setResult = tts.setVoice(voice);
        } catch (Throwable e) {
            setResult = new ResultFailure(e);
        }
        // A thrown setVoice counts as ERROR; only SUCCESS records the current voice and starts the
        // warm-up.
        if (((Number) (setResult instanceof ResultFailure ? TextToSpeech.ERROR : setResult)).intValue() == TextToSpeech.SUCCESS) {
            currentVoiceName = voice.getName();
            Object synthResult;
            try {
                // The warm-up renders a short fixed phrase to a file in the cache directory
                // instead of the speaker; warmedUp records whether the engine accepted the
                // request.
                synthResult = tts.synthesizeToFile(
                    "Xin chào", new Bundle(),
                    new File(appContext.getCacheDir(), "tts-warmup.wav"), "kgp-warmup");
            } catch (Throwable e) {
                synthResult = new ResultFailure(e);
            }
            warmedUp = ((Number) (synthResult instanceof ResultFailure ? TextToSpeech.ERROR : synthResult)).intValue()
                == TextToSpeech.SUCCESS;
        }
    }

    /** Binds the engine. */
    public final void initEngine() {
        // Each init gets a fresh generation that is passed to its listener, so a callback from an
        // older engine can be recognized as stale.
        int gen = ++generation;
        state = ServiceState.INITIALIZING;
        // Both timestamps use elapsedRealtime, which keeps counting through deep sleep.
        lastInitTime = initStartTime = SystemClock.elapsedRealtime();

        TextToSpeech tts;
        try {
            tts = new TextToSpeech(appContext, new TtsInitListener(this, gen));
        } catch (RuntimeException e) {
            errorMessage = "init: " + e.getClass().getSimpleName();
            state = ServiceState.UNAVAILABLE;
            tts = null;
        }

        engine = tts;

        var reporter = listener;
        if (reporter != null) {
            // The reporter is flushed whether init succeeded or failed.
            reporter.flushPendingError();
        }
    }

    /** Releases the engine and clears the TTS state. */
    public final void shutdownEngine() {
        generation++; // invalidate any pending init callback
        // Shutdown errors are swallowed so that the state reset below always runs.
        try {
            TextToSpeech tts = engine;
            if (tts != null) {
                tts.shutdown();
            }
        } catch (Throwable e) {
            // shutdown failures are ignored
        }
        engine = null;
        currentVoiceName = null;
        warmedUp = false;
        voicesByName = EmptyMaps.EMPTY;
        voices = EmptyList.EMPTY;
        state = ServiceState.UNAVAILABLE;
    }

    /** @return true if the engine accepted the utterance; the utteranceId correlates completion/error. */
    public final boolean speak(String utteranceId, String phrase, VoiceParams request) {
        var tts = engine;
        // Refuses without counting a failure when no engine is ready or the requested voice is
        // missing from the displayed map.
        if (tts == null || state != ServiceState.READY) {
            return false;
        }
        var voice = voicesByName.get(request.voiceName);
        if (voice == null) {
            return false;
        }
        try {
            // The first queued phrase after a warm-up stops the warm-up first.
            if (warmedUp) {
                warmedUp = false;
                // Stopping drops the warm-up synthesis before this phrase is queued.
                tts.stop();
            }
            if (!Intrinsics.areEqual(currentVoiceName, voice.getName())) {
                // A refused voice switch counts as one failure and leaves currentVoiceName
                // unchanged.
                if (tts.setVoice(voice) != TextToSpeech.SUCCESS) {
                    errorMessage = "setVoice " + voice.getName() + " failed";
                    reportFailure();
                    return false;
                }
                currentVoiceName = voice.getName();
            }
            // Rate and pitch are engine settings, so they are applied again before each queued
            // phrase.
            tts.setSpeechRate(request.rate);
            tts.setPitch(request.pitch);

            Bundle params = new Bundle();
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, request.volume);
            // QUEUE_ADD appends after anything already queued; the volume travels with this
            // utterance in the params bundle.
            int result = tts.speak(phrase, TextToSpeech.QUEUE_ADD, params,
                utteranceId);
            if (result == TextToSpeech.SUCCESS) {
                failureCount = 0; // engine accepted speech — healthy
                return true;
            }
            errorMessage = "speak returned ERROR";
            reportFailure();
            return false;
        } catch (RuntimeException e) {
            errorMessage = "speak: " + e.getClass().getSimpleName();
            reportFailure();
            return false;
        }
    }

    /** After three failures in a row, posts a task to the main thread and resets the count. */
    public final void reportFailure() {
        // Example: the first and second failures only count up; the third resets the count to 0
        // and posts the task, so another restart needs three more failures.
        if (++failureCount >= 3) {
            failureCount = 0;
            mainHandler.post(new DelayedTask(this, (byte) 1));
        }
    }

    /** Self-heal after three refused speaks in a row (DelayedTask kind 1): restarts the engine. */
    public final void onRepeatedFailure() {
        // Shutdown first bumps the generation and clears the voices, so the new init starts from
        // an empty cache.
        shutdownEngine();
        initEngine();
    }

    /** Interrupts speech only; the engine stays READY. */
    public final void stopSpeaking() {
        // Clearing warmedUp here stops the next speak from issuing an extra stop.
        warmedUp = false;
        try {
            TextToSpeech tts = engine;
            if (tts != null) {
                tts.stop();
            }
        } catch (Throwable e) {
            // stop failures are ignored
        }
    }

}
