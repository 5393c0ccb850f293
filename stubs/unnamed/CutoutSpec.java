// Stand-in for AndroidX core DisplayCutoutCompat: as given to a builder.
package unnamed;

public class CutoutSpec {
}
