// Stand-in for AndroidX core PictureInPictureModeChangedInfo: its flag only.
package unnamed;

public class PictureInPictureModeChangedInfo {
    public boolean inPictureInPictureMode;
}
