/*
 * Immutable holder of four switches with value equality over them; soundOn and speakInGame are
 * copied from soundEnabled and speechEnabled, so they never differ from them.
 */
package unnamed;

/** The app settings kept in configDir/settings.json. */
public final class InGameSetting {
    public final boolean soundEnabled;
    public final boolean reverseLandscape;
    public final boolean setupDismissed;
    public final boolean speechEnabled;
    // Other names callers use for the same fields
    public final boolean soundOn;
    public final boolean speakInGame;

    public InGameSetting(boolean soundEnabled, boolean reverseLandscape, boolean setupDismissed, boolean speechEnabled) {
        this.soundEnabled = soundEnabled;
        this.reverseLandscape = reverseLandscape;
        this.setupDismissed = setupDismissed;
        this.speechEnabled = speechEnabled;
        this.soundOn = soundEnabled;
        this.speakInGame = speechEnabled;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; the alias fields need no
        // check because they copy the compared ones.
        if (!(o instanceof InGameSetting)) return false;
        InGameSetting s = (InGameSetting) o;
        return soundEnabled == s.soundEnabled && reverseLandscape == s.reverseLandscape
                && setupDismissed == s.setupDismissed && speechEnabled == s.speechEnabled;
    }

    @Override
    public int hashCode() {
        // Packs the four flags into bits 3 to 0, so the hash runs from 0 to 15 and is unique per
        // setting: sound and speech on, the others off, gives 8 | 1 = 9.
        return (soundEnabled ? 8 : 0) | (reverseLandscape ? 4 : 0) | (setupDismissed ? 2 : 0) | (speechEnabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "InGameSetting(sound=" + soundEnabled + ", reverseLandscape=" + reverseLandscape
                + ", setupDismissed=" + setupDismissed + ", speech=" + speechEnabled + ")";
    }
}
