/*
 * Looks up the system notification service from the given context once and keeps it as a
 * NotificationManager.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContextWrapper;

public final class NotificationHelper {

    public final NotificationManager notificationManager;

    public NotificationHelper(ContextWrapper context) {
        notificationManager = ((NotificationManager) context.getSystemService("notification"));
    }
}
