package unnamed;

import kotlin.jvm.functions.Function0;

/** kind 3: the silent utterance's timeout; ends it if it is still the silent current one. */
public final class ScheduledAction implements Function0<Object> {
    public final SpeechUtterancePlayer player;
    public final ReadingPage page;
    public final byte kind;

    public ScheduledAction(SpeechUtterancePlayer player, ReadingPage page, byte kind) {
        this.player = player;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        player.pendingTimeout = null;
        if (player.playState == EngineState.SILENT) {
            player.endUtterance(page);
        }
        return kotlin.Unit.INSTANCE;
    }
}
