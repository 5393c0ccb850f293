package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The reference GamePlayer::speechAudible handed to the speech player: whether speech may be
 * heard right now. The parent's speech switch must be on too; off, the game's speech goes silent. The constructor keeps the shape of a Kotlin function reference
 * (arity, receiver, owner, name, signature, flags).
 */
public final class AudibleCheck implements Function0<Boolean> {
    public final GamePlayer receiver;

    public AudibleCheck(int arity, GamePlayer receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
    }

    @Override
    public final Boolean invoke() {
        return this.receiver.speechAudible()
                && ((InGameSetting) ((SettingsHolder) this.receiver.services.settings.holder).flow.getValue()).speechEnabled;
    }
}
