// Stand-in for AndroidX core AccessibilityViewCommand.MovementGranularityArguments: only its class literal is used.
package unnamed;

public class MovementGranularityArguments {
}
