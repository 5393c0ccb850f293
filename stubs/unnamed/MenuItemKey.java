// Stand-in for AndroidX core SupportMenuItem: called members only.
package unnamed;

import android.view.MenuItem;

public interface MenuItemKey extends MenuItem {
}
