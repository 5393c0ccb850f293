// Stand-in for AndroidX core FontProvider.getFontFamilyResult: no provider here, so the query fails.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public final class FontProviderQuery {
    public static FontFamilyLookup query(Context context, List fonts) throws PackageManager.NameNotFoundException {
        FontFamilyLookup result = new FontFamilyLookup();
        result.failed = true;
        return result;
    }
}
