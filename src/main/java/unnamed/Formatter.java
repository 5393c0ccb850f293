package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * One-argument functions chosen by kind:
 * 3 sleeps for the given milliseconds (the import's wait before listing a folder again);
 * 4 describes a PendingFile for the folder listing;
 * 5 settings: setupDismissed = false (the setup screen's reset shows setup again on next start);
 * 6 settings: setupDismissed = true;
 * 10 settings: toggles soundEnabled;
 * 11 a new AtomicInteger(0) for any key (open-revision counters);
 * 13 a VoiceOption's id;
 * 14 creates the TtsManager for a Context.
 */
public final class Formatter implements ContextKey {
    public final byte kind;

    public Formatter(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 3:
                try {
                    Thread.sleep((Long) value);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Unit.INSTANCE;
            case 4:
                return PendingFile.describe(value);
            case 5: {
                InGameSetting s = (InGameSetting) value;
                return new InGameSetting(s.soundEnabled, s.reverseLandscape, false, s.speechEnabled);
            }
            case 6: {
                InGameSetting s = (InGameSetting) value;
                return new InGameSetting(s.soundEnabled, s.reverseLandscape, true, s.speechEnabled);
            }
            case 10: {
                InGameSetting s = (InGameSetting) value;
                return new InGameSetting(!s.soundEnabled, s.reverseLandscape, s.setupDismissed, s.speechEnabled);
            }
            case 11:
                return new AtomicInteger(0);
            case 13:
                return ((VoiceOption) value).id;
            case 14:
                return new TtsManager((Context) value);
            default:
                throw new IllegalStateException("Formatter kind " + kind);
        }
    }

    public Object apply(Object value) { return invoke(value); }
}
