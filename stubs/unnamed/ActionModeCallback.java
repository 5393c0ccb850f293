// Stand-in for AndroidX appcompat MenuBuilder: Callback.
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onMenuItemClicked(MenuAdapter menu, MenuItem item);

    void onMenuModeChanged(MenuAdapter menu);
}
