// Stand-in for AndroidX core AccessibilityViewCommand.ScrollToPositionArguments: only its class literal is used.
package unnamed;

public class ScrollToPositionArguments {
}
