// Stand-in for AndroidX appcompat ActionMenuPresenter: OverflowMenuButton.
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ActionItemHolder extends ImageView {
    public ExpandableMenuState menuState;

    public ActionItemHolder(Context context) {
        super(context);
    }
}
