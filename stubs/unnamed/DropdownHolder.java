// Stand-in for AndroidX appcompat ListPopupWindow: what its touch interceptor reads.
package unnamed;

import android.os.Handler;
import android.widget.PopupWindow;

public class DropdownHolder {
    public PopupUpdater updater;
    public Handler handler;
    public PopupWindow popup;
}
