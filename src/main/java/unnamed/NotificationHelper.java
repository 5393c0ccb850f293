package unnamed;

import android.app.NotificationManager;

import java.util.HashSet;

public final class NotificationHelper {

    public final NotificationManager notificationManager;

    static {
        new HashSet();
    }

    public NotificationHelper(AppContext context) {
        // The "notification" key equals Context.NOTIFICATION_SERVICE.
        notificationManager = ((NotificationManager) context.getSystemService("notification"));
    }
}
