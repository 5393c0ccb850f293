package unnamed;

import java.util.List;

import kotlin.text.Regex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host side of the page speech protocol "kgp-speech-v1" (assets/host/speech-v1.js is the page
 * side). Host to page: {"t":"voices","voices":[{"name","label","lang","default"}]},
 * {"t":"start","id":n}, {"t":"end","id":n}, {"t":"error","id":n,"error":code}.
 */
public final class SpeechProtocol {
    /** The accepted "lang" of a speak message (after trimming). */
    public static final Regex LANGUAGE_PATTERN = new Regex("[A-Za-z]{2,3}([-_][A-Za-z0-9]{1,8}){0,4}");

    public static String start(int id) {
        try {
            return new JSONObject().put("t", "start").put("id", id).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String error(int id, String code) {
        try {
            return new JSONObject().put("t", "error").put("id", id).put("error", code).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String voicesMessage(List voices) {
        try {
            JSONArray list = new JSONArray();
            for (Object o : voices) {
                VoiceOption v = (VoiceOption) o;
                list.put(new JSONObject().put("name", v.id).put("label", v.title).put("lang", v.detail)
                        .put("default", v.checked));
            }
            return new JSONObject().put("t", "voices").put("voices", list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finite number, else 1 (NaN would pass through the clamp). */
    public static float parseNumber(Object value) {
        if (value instanceof Number) {
            float f = ((Number) value).floatValue();
            if (!Float.isNaN(f) && !Float.isInfinite(f)) {
                return f;
            }
        }
        return 1f;
    }
}
