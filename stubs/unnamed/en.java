// Stand-in for AndroidX appcompat ListPopupWindow (obfuscated name): its list d, popup window z, item limit n and show d().
package unnamed;

import android.widget.PopupWindow;

public class en {
    public be d;
    public int n;
    public PopupWindow z;

    public void d() {
    }
}
