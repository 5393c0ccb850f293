package unnamed;

/**
 * Outcome of a request attempt.
 */
public enum RequestStatus {
    REQUESTED,
    ALREADY,
    NOT_READY,
    FAILED
}
