// Stand-in for AndroidX appcompat AppCompatSpinner: called members only.
package unnamed;

import android.content.Context;
import android.widget.Spinner;

public class PopupSpinner extends Spinner {
    public DropdownPopup popup;

    public PopupSpinner(Context context) {
        super(context);
    }

    public DropdownPopup getInternalPopup() {
        return popup;
    }
}
