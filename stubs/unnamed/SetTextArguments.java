// Stand-in for AndroidX core AccessibilityViewCommand.SetTextArguments: only its class literal is used.
package unnamed;

public class SetTextArguments {
}
