// Stand-in for AndroidX appcompat action menu host (ActionCollector's root): no members are called.
package unnamed;

public class ActionHost {
}
