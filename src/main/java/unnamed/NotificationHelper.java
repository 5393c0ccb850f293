package unnamed;

import android.app.NotificationManager;

public final class NotificationHelper {

    public final NotificationManager notificationManager;

    public NotificationHelper(AppContext context) {
        // The "notification" key equals Context.NOTIFICATION_SERVICE.
        notificationManager = ((NotificationManager) context.getSystemService("notification"));
    }
}
