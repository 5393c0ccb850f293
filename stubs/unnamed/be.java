// Stand-in for AndroidX appcompat DropDownListView (obfuscated name): the list of a ListPopupWindow.
package unnamed;

import android.content.Context;
import android.widget.ListView;

public class be extends ListView {
    public be(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
    }
}
