/*
 * Pauses or resumes a game player depending on a mode byte, and on pausing sends the user to
 * parent PIN verification or to setup. Mode 0 clears the paused flag and resumes a game that is
 * playing. Any other mode pauses: it mutes the web view when the feature is available and
 * refreshes the player. It then either tears down the host's player and opens setup when no parent
 * PIN is stored, or shows the PIN pad with a mode-0 action for resuming afterwards.
 */
package unnamed;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import vn.eldevan.kidsgamesplayer.MainActivity;

public final class AudioMuteAction implements Action {
    public final byte mode;
    public final GamePlayer player;

    public AudioMuteAction(GamePlayer player, byte mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final Object execute() {
        // Only 0 is handled on its own; every other value takes the pause branch.
        var currentMode = mode;
        Unit unit = Unit.INSTANCE;
        PlaybackState playing = PlaybackState.PLAYING;
        var gamePlayer = player;
        switch (currentMode) {
            case 0:
                gamePlayer.paused = false;
                if (gamePlayer.state == playing) {
                    gamePlayer.refresh(PlaybackEvent.RESUME, false);
                }
                break;
            default:
                // When the player is already paused, the whole pause sequence is skipped, so
                // repeated calls do not stack refreshes or PIN prompts.
                if (!gamePlayer.paused) {
                    gamePlayer.paused = true;
                    var webView = gamePlayer.webView;
                    if (webView != null && FeatureFlags.isEnabled("MUTE_AUDIO")) {
                        // Touches the adapter cache before the feature check
                        WeakHashMap cache = PlayerRegistry.adapters;
                        // Throws when the flag is on but the web view does not support muting.
                        if (!FeatureFlags.muteAudio.isSupported()) {
                            throw FeatureFlags.unsupportedException();
                        }
                        PlayerRegistry.adapterFor(webView).provider.setAudioMuted(true);
                    }

                    if (gamePlayer.state == playing) {
                        gamePlayer.refresh(PlaybackEvent.PARENT, true);
                    }

                    // Without the mute feature, the game is covered by the suspended view instead
                    // of being silenced.
                    if (!FeatureFlags.isEnabled("MUTE_AUDIO") && (gamePlayer.webView != null)) {
                        gamePlayer.showSuspended();
                    }

                    MainActivity host = gamePlayer.host;
                    // When run, this resumes the same player through the mode 0 branch.
                    var actionAfterPin = new AudioMuteAction(gamePlayer, (byte) 0);
                    var graph = host.graph;
                    if (graph == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("graph");
                        throw null;
                    }

                    // With no stored PIN, the host's current player is released and reset to idle
                    // with no game before setup is shown.
                    if (!graph.parentPinStore.isSet()) {
                        var hostPlayer = host.gamePlayer;
                        if (hostPlayer != null) {
                            hostPlayer.release();
                            hostPlayer.state = PlaybackState.IDLE;
                            hostPlayer.currentGame = null;
                            hostPlayer.paused = false;
                            hostPlayer.hideViews();
                        }
                        host.showSetup();
                    } else {
                        var pad = host.pinPad;
                        if (pad != null) {
                            pad.showVerify(
                                    new PinPadAction(host, (byte) 1),
                                    actionAfterPin);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                            throw null;
                        }
                    }
                }
                break;
        }

        return unit;
    }
}
