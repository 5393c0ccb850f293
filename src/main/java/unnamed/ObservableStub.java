/*
 * Adds no members to ObservableBase, so all behavior comes from the base class.
 */
package unnamed;

public final class ObservableStub extends ObservableBase {
}
