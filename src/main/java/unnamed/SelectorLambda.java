package unnamed;

/**
 * Voice sort keys (TtsManager.loadVoices): kind 15 puts Vietnamese voices first, kind 16 puts named
 * voices before "-language" catalog entries.
 */
public final class SelectorLambda implements Selector {
    public final byte kind;

    public SelectorLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        VoiceInfo info = (VoiceInfo) item;
        if (kind == 15) {
            return !StringUtils.substringBefore(LocaleUtil.normalizeLanguage(info.languageTag), '-').equals("vi");
        }
        return info.name.endsWith("-language");
    }
}
