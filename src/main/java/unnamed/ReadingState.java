/*
 * Immutable-field snapshot of the speech engine that is published to observers. The no-argument
 * constructor is the starting value: UNAVAILABLE, with no engine name, an empty voice list and no
 * error. equals and hashCode use all four fields, so two snapshots with the same content are
 * equal.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Published speech engine snapshot: state, engine label, listed voices, last init error. */
public final class ReadingState {
    public final ServiceState engineState;
    public final String engineName;
    public final List<VoiceOption> voices;
    public final String initError;

    /**
     * Collections.emptyList keeps voices non-null from the start.
     */
    public ReadingState() {
        this(ServiceState.UNAVAILABLE, null, Collections.emptyList(), null);
    }

    public ReadingState(ServiceState engineState, String engineName, List voices, String initError) {
        this.engineState = engineState;
        this.engineName = engineName;
        this.voices = voices;
        this.initError = initError;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReadingState)) {
            return false;
        }
        ReadingState other = (ReadingState) o;
        return engineState == other.engineState && Objects.equals(engineName, other.engineName)
                && Objects.equals(voices, other.voices) && Objects.equals(initError, other.initError);
    }

    @Override
    public int hashCode() {
        return Objects.hash(engineState, engineName, voices, initError);
    }

    @Override
    public String toString() {
        // Only the number of voices is printed, not the list, so voices must not be null here.
        return "ReadingState(engineState=" + engineState + ", engineName=" + engineName + ", voices="
                + voices.size() + ", initError=" + initError + ")";
    }
}
