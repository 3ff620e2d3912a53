package t;

import androidx.core.app.NotificationCompat;

/** androidx NotificationCompat.BigTextStyle under the name the push service uses; e is the big text. */
public class k_2 extends NotificationCompat.BigTextStyle {
    public CharSequence e;
}
