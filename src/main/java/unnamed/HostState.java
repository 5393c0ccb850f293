/*
 * Immutable snapshot of host state sent to a game page. toScript serialises it as JSON with
 * apiVersion 1 and wraps it in a JavaScript expression that calls
 * window.KidsPlayerGame.onHostState. The expression evaluates to 'ok', to 'absent' if the hook is
 * missing, or to 'error' if the hook throws.
 */
package unnamed;

import org.json.JSONObject;

public final class HostState {
    public final int seq;
    public final boolean active;
    public final boolean muted;
    public final PlaybackEvent reason;
    public final boolean requestSave;

    public HostState(int seq, boolean active, boolean muted, PlaybackEvent reason, boolean requestSave) {
        // Fails with NullPointerException when reason is null.
        reason.getClass();
        this.seq = seq;
        this.active = active;
        this.muted = muted;
        this.reason = reason;
        this.requestSave = requestSave;
    }

    public final String toScript() {
        try {
            String json = new JSONObject()
                    .put("apiVersion", 1)
                    .put("seq", this.seq)
                    .put("active", this.active)
                    .put("muted", this.muted)
                    .put("reason", this.reason.key)
                    .put("requestSave", this.requestSave)
                    .toString();
            // The JSON object literal becomes the argument s of an immediately invoked function.
            return StringFormatter.concat("(function(s){try{var g=window.KidsPlayerGame;if(!g||typeof g.onHostState!=='function'){return 'absent';}g.onHostState(s);return 'ok';}catch(e){return 'error';}})(", json, ")");
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; this rethrows it unchanged rather
            // than wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * reason is compared with ==; the other fields are compared by value.
     */
    public final boolean equals(Object any) {
        if (this != any) {
            return any instanceof HostState
                    && this.seq == ((HostState) any).seq
                    && this.active == ((HostState) any).active
                    && this.muted == ((HostState) any).muted
                    && this.reason == ((HostState) any).reason
                    && this.requestSave == ((HostState) any).requestSave;
        }
        return true;
    }

    /**
     * Standard 31-multiplier chain over seq, active, muted, reason and requestSave, in that order.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.requestSave)
                + ((this.reason.hashCode() + ((Boolean.hashCode(this.muted)
                + ((Boolean.hashCode(this.active) + (Integer.hashCode(this.seq) * 31))
                * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "HostState(seq=" + this.seq + ", active=" + this.active + ", muted=" + this.muted + ", reason=" + this.reason + ", requestSave=" + this.requestSave + ")";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
