// Stand-in for AndroidX appcompat CascadingMenuPopup: called members only.
package unnamed;

import android.content.Context;
import android.view.View;

public class CompactPopupPresenter extends PopupCallback {
    public boolean dispatching;

    public CompactPopupPresenter(Context context, View anchor, int styleRes, boolean overflowOnly) {
    }
}
