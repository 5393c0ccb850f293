package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Text of a list item for Diagnostics: kind 1 a WebView feature (its name), kind 2 a voice (its
 * name).
 */
public final class ListItemText implements Function1<Object, CharSequence> {
    public final byte kind;

    public ListItemText(byte kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object value) {
        if (kind == 1) {
            return String.valueOf(((StatusText) value).message);
        }
        return ((VoiceOption) value).name;
    }
}
