// Stand-in for AndroidX appcompat DropDownListView: the list inside a popup.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListPopup extends ListView {
    public ListPopup(Context context) {
        super(context);
    }

    public boolean onForwardedEvent(MotionEvent event, int pointerId) {
        return false;
    }

    public void setListSelectionHidden(boolean hidden) {
    }
}
