// Stand-in for AndroidX appcompat ListPopupWindow: what its touch interceptor and runnables read.
package unnamed;

import android.os.Handler;
import android.widget.PopupWindow;

public class DropdownHolder {
    public PopupUpdater updater;
    public Handler handler;
    public PopupWindow popup;
    public ListPopup list;
    public int maxItems;

    public void show() {
    }
}
