// Stand-in for AndroidX appcompat ActionMode: Callback.
package unnamed;

import android.view.MenuItem;

public interface ModeCallback {
    boolean onActionItemClicked(ActionModeBase mode, MenuItem item);
}
