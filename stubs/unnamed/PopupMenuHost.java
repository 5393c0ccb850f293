// Stand-in for AndroidX appcompat ListMenuPresenter: the menu and inflater an OptionsAdapter reads.
package unnamed;

import android.view.LayoutInflater;

public class PopupMenuHost {
    public MenuAdapter menu;
    public LayoutInflater inflater;
}
