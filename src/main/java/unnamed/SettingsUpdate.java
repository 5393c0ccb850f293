package unnamed;

/** A change of the app settings, passed to the settings store's update (kind 10: toggle sound). */
public final class SettingsUpdate implements ContextKey {
    public final byte kind;

    public SettingsUpdate(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        InGameSetting current = (InGameSetting) value;
        return new InGameSetting(!current.soundEnabled, current.reverseLandscape, current.setupDismissed, current.speechEnabled);
    }
}
