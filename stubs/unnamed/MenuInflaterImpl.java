// Stand-in for AndroidX appcompat SupportMenuInflater: called members only.
package unnamed;

import android.content.Context;
import android.view.MenuInflater;

public class MenuInflaterImpl extends MenuInflater {
    public MenuInflaterImpl(Context context) {
        super(context);
    }
}
