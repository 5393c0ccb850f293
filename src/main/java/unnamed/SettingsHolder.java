package unnamed;

/** Read side of a MutableState: {@link #state} and {@link #flow} both give its current value. */
public final class SettingsHolder extends StateHolder {
    public final MutableState flow;

    public SettingsHolder(MutableState source) {
        this.state = source;
        this.flow = source;
    }
}
