// Stand-in for AndroidX appcompat AppCompatTextHelper: API 26 font variation helper.
package unnamed;

import android.widget.TextView;

public final class FontVariationHelper {
    public static void setFontVariationSettings(TextView view, String settings) {
        view.setFontVariationSettings(settings);
    }
}
