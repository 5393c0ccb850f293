package unnamed;

/**
 * Why a request or action of the page was refused. GamePlayer.onResourceBlocked picks its message
 * by ordinal (0 EXTERNAL, 1 OTHER_GAME, 5 NOT_FOUND), so the order must stay.
 */
public enum FailureKind {
    EXTERNAL,
    OTHER_GAME,
    SCHEME,
    DATA_DOCUMENT,
    METHOD,
    NOT_FOUND,
    BAD_PATH
}
