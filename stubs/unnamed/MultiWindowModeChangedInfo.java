// Stand-in for AndroidX core MultiWindowModeChangedInfo: its flag only.
package unnamed;

public class MultiWindowModeChangedInfo {
    public boolean inMultiWindowMode;
}
