package notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * androidx NotificationManagerCompat under the name MoreFragment uses: it reads the platform
 * NotificationManager it holds.
 */
public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
