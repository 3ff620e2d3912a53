package t;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** androidx NotificationManagerCompat under the name the push service uses; a() posts a notification. */
public final class p_2 {
    final NotificationManagerCompat manager;

    public p_2(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
