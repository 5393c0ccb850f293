// Stand-in for AndroidX core AccessibilityViewCommand.SetSelectionArguments: only its class literal is used.
package unnamed;

public class SetSelectionArguments {
}
