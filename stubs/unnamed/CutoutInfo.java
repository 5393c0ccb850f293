// Stand-in for AndroidX core DisplayCutoutCompat: called members only.
package unnamed;

public class CutoutInfo {
}
