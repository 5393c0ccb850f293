// Stand-in for AndroidX core FontsContractCompat: FontInfo.
package unnamed;

public class FontEntry {
    public int resultCode;
}
