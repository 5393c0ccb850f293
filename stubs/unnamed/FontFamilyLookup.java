// Stand-in for AndroidX core FontProvider: FontFamilyResult (as a list of families).
package unnamed;

import java.util.List;

public class FontFamilyLookup {
    public List families;
    public boolean failed;
}
