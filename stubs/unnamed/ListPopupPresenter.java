// Stand-in for AndroidX appcompat StandardMenuPopup: called members only.
package unnamed;

import android.content.Context;
import android.view.View;

public class ListPopupPresenter extends PopupCallback {
    public ListPopupPresenter(Context context, MenuAdapter menu, View anchor, int styleRes, boolean overflowOnly) {
    }
}
