package unnamed;

/** Marker of a job state that is not yet complete (kotlinx Incomplete); only lets ConstantNode compile. */
public interface IncompleteState {
}
