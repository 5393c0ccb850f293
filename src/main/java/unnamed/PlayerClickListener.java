/*
 * One click listener class serves several player buttons, and the action code fixed at
 * construction picks its behavior. Each code maps to a GamePlayer operation: closing, restarting
 * or reloading the current game, hiding the overlay to resume, or toggling sound. The listener
 * reads and writes the player's state, stopped flag, overlay and currentGame fields directly, so
 * each branch relies on GamePlayer keeping those fields consistent.
 */
package unnamed;

import android.view.View;

import vn.eldevan.kidsgamesplayer.R;

public final class PlayerClickListener implements View.OnClickListener {
    public final byte action;
    public final GamePlayer player;

    public PlayerClickListener(GamePlayer player, byte action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 and 2 both close the player, and any code outside 0 to 6 falls through to the
        // sound toggle.
        switch(this.action) {
            case 0: {
                this.player.close();
                return;
            }
            case 1: {
                GamePlayer gamePlayer = this.player;
                // While playing or loading, this stops the player and shows the overlay. It
                // refreshes only if actually playing. Otherwise it reloads the
                // current game from the start.
                if(gamePlayer.state == PlaybackState.PLAYING || gamePlayer.state == PlaybackState.LOADING) {
                    gamePlayer.stopped = true;
                    gamePlayer.overlayView.setVisibility(View.VISIBLE);
                    if(gamePlayer.state == PlaybackState.PLAYING) {
                        gamePlayer.refresh(PlaybackEvent.RESTART, true);
                    }
                }
                else {
                    GameRecord game = gamePlayer.currentGame;
                    if(game != null) {
                        // With no current game, this click does nothing.
                        gamePlayer.load(game, PlaybackEvent.RESTART);
                    }
                }
                return;
            }
            case 2: {
                this.player.close();
                return;
            }
            case 3: {
                GameRecord game = this.player.currentGame;
                if(game != null) {
                    // Reloads the current game tagged RESUME rather than RESTART, and does nothing
                    // when no game is set.
                    this.player.load(game, PlaybackEvent.RESUME);
                }
                return;
            }
            case 4: {
                // Clears the stopped flag that the restart button sets while playing or loading,
                // then hides the overlay.
                this.player.stopped = false;
                // Only a playing session is told to resume.
                this.player.overlayView.setVisibility(View.GONE);
                if(this.player.state == PlaybackState.PLAYING) {
                    this.player.refresh(PlaybackEvent.RESUME, false);
                }
                return;
            }
            case 5: {
                // Confirms a restart by releasing the old session and forcing state to IDLE before
                // loading, so the load starts from a reset state. Without a current game, only the
                // overlay is hidden.
                this.player.stopped = false;
                this.player.overlayView.setVisibility(View.GONE);
                GameRecord game = this.player.currentGame;
                if(game != null) {
                    this.player.release();
                    this.player.state = PlaybackState.IDLE;
                    this.player.load(game, PlaybackEvent.RESTART);
                }
                return;
            }
            case 6: {
                GameRecord game = this.player.currentGame;
                if(game != null) {
                    this.player.load(game, PlaybackEvent.RESTART);
                }
                return;
            }
            default: {
                CatalogRebuilder services = this.player.services;
                // A settings update built with code 10 is applied first, then the mute button is
                // redrawn, so the sound check below reads the updated settings.
                services.settings.update(new SettingsUpdate((byte) 10));
                this.player.updateMuteButton();
                GameSession session = this.player.session;
                // The mute capability is checked only when a session exists and sound is now off.
                if(session != null && !((InGameSetting) ((SettingsHolder) services.settings.holder).flow.getValue()).soundOn) {
                    // Either the MUTE_AUDIO feature flag or the session's native mute is enough to
                    // skip the shutdown and go on to the refresh below.
                    boolean muteFlag = FeatureFlags.isEnabled("MUTE_AUDIO");
                    boolean nativeMute = session.supportsNativeMute;
                    // Without any way to mute, a game that cannot be silenced is shut down
                    if(!muteFlag && !nativeMute) {
                        services.eventLog.log("player", "sound off for non-SDK game without native mute: session closed");
                        this.player.release();
                        this.player.state = PlaybackState.IDLE;
                        this.player.showError(R.string.player_error_cannot_mute, false, null);
                        return;
                    }
                }
                // Only a playing session is refreshed with SOUND_CHANGED; in other states the new
                // setting is just stored.
                if(this.player.state == PlaybackState.PLAYING) {
                    this.player.refresh(PlaybackEvent.SOUND_CHANGED, false);
                }
                return;
            }
        }
    }
}
