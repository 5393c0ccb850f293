package unnamed;

/**
 * The player's state. GamePlayer.close and GameWebViewClient.onPageFinished branch on the
 * ordinals (1 LOADING, 2 PLAYING, 3 CLOSING), so the order must stay.
 */
public enum PlaybackState {
    IDLE,
    LOADING,
    PLAYING,
    CLOSING,
    ERROR,
    SUSPENDED
}
