// Stand-in for AndroidX core NotificationManagerCompat's context: a ContextWrapper.
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContext extends ContextWrapper {
    public AppContext(Context base) {
        super(base);
    }
}
