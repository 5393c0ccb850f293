package unnamed;

/**
 * Takes a value and a continuation and returns the result.
 */
public interface ResultCallback {
    Object apply(Object obj, ContinuationBase continuationBase);
}
