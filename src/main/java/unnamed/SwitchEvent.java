/*
 * Maps the current InGameSetting to a new one with a single flag set to on, leaving the other
 * flags, setupDismissed included, unchanged.
 */
package unnamed;

/** A settings update from a parent switch: kind 0 sound, 1 reverse landscape, 2 in-game speech. */
public final class SwitchEvent implements ContextKey {
    public final byte kind;
    public final boolean on;

    public SwitchEvent(byte kind, boolean on) {
        this.kind = kind;
        this.on = on;
    }

    @Override
    public Object invoke(Object value) {
        InGameSetting current = (InGameSetting) value;
        switch (kind) {
            case 0:
                return new InGameSetting(on, current.reverseLandscape, current.setupDismissed, current.speechEnabled);
            case 1:
                return new InGameSetting(current.soundEnabled, on, current.setupDismissed, current.speechEnabled);
            // Any kind other than 0 or 1 lands here and sets speech, so kind 2 and unknown kinds
            // behave the same.
            default:
                return new InGameSetting(current.soundEnabled, current.reverseLandscape, current.setupDismissed, on);
        }
    }
}
