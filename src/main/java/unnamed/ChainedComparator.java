package unnamed;

import java.util.Comparator;

/**
 * thenBy on voices (TtsManager.loadVoices): ties of the base order are broken by kind 3 quality
 * (higher first), kind 1 latency (lower first), kind 2 name.
 */
public final class ChainedComparator implements Comparator<Object> {
    public final Comparator base;
    public final byte kind;

    public ChainedComparator(Comparator base, byte kind) {
        this.base = base;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        int c = base.compare(a, b);
        if (c != 0) {
            return c;
        }
        VoiceInfo x = (VoiceInfo) a;
        VoiceInfo y = (VoiceInfo) b;
        switch (kind) {
            case 3:
                return Integer.compare(y.quality, x.quality);
            case 1:
                return Integer.compare(x.latency, y.latency);
            default:
                return x.name.compareTo(y.name);
        }
    }
}
