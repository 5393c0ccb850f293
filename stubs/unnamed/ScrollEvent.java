// Stand-in for AndroidX core PictureInPictureModeChangedInfo: its flag only.
package unnamed;

public class ScrollEvent {
    public boolean active;
}
