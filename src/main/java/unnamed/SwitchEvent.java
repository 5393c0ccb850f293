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
        InGameSetting s = (InGameSetting) value;
        switch (kind) {
            case 0:
                return new InGameSetting(on, s.reverseLandscape, s.setupDismissed, s.speechEnabled);
            case 1:
                return new InGameSetting(s.soundEnabled, on, s.setupDismissed, s.speechEnabled);
            default:
                return new InGameSetting(s.soundEnabled, s.reverseLandscape, s.setupDismissed, on);
        }
    }
}
