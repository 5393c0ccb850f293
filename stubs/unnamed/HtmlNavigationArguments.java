// Stand-in for AndroidX core AccessibilityViewCommand.HtmlNavigationArguments: only its class literal is used.
package unnamed;

public class HtmlNavigationArguments {
}
