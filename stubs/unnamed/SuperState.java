// Stand-in for AndroidX customview AbsSavedState: called members only.
package unnamed;

public class SuperState extends SavedStateBase {
}
