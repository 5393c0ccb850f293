// Stand-in for AndroidX core MultiWindowModeChangedInfo: its flag only.
package unnamed;

public class FocusEvent {
    public boolean focused;
}
