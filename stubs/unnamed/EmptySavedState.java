// Stand-in for AndroidX customview AbsSavedState: EMPTY_STATE.
package unnamed;

public final class EmptySavedState extends SuperState {
}
