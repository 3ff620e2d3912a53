package t;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

/**
 * androidx NotificationCompat.Builder under the name the push service uses. The service sets the
 * fields e (title), f (text), g (content intent), j (priority) and s (ticker, icon, when,
 * vibrate); a() hands them to the builder and builds.
 */
public class l_2 extends NotificationCompat.Builder {
    public CharSequence e, f;
    public PendingIntent g;
    public int j;
    public final Notification s = new Notification();

    public l_2(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence b(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public l_2 c(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    public l_2 d(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    public l_2 e(int argb, int onMs, int offMs) {
        setLights(argb, onMs, offMs);
        return this;
    }

    public l_2 f(Uri sound) {
        setSound(sound);
        return this;
    }

    /** Sets the style with what the service put in its fields. */
    public l_2 g(NotificationCompat.Style style) {
        if (style instanceof k_2) {
            ((k_2) style).bigText(((k_2) style).e);
        } else if (style instanceof j_2) {
            j_2 picture = (j_2) style;
            picture.setBigContentTitle(picture.b);
            if (picture.d) {
                picture.setSummaryText(picture.c);
            }
            picture.bigPicture(picture.e);
        }
        setStyle(style);
        return this;
    }

    public Notification a() {
        setContentTitle(e).setContentText(f).setContentIntent(g).setPriority(j).setTicker(s.tickerText)
                .setSmallIcon(s.icon).setWhen(s.when).setVibrate(s.vibrate);
        return build();
    }
}
