// Stand-in for AndroidX core AccessibilityViewCommand.SetProgressArguments: only its class literal is used.
package unnamed;

public class SetProgressArguments {
}
