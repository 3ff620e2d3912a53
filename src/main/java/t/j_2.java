package t;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * androidx NotificationCompat.BigPictureStyle under the name the push service uses: b the title,
 * c the summary, d whether the summary is set, e the picture.
 */
public class j_2 extends NotificationCompat.BigPictureStyle {
    public CharSequence b, c;
    public boolean d;
    public Bitmap e;

    public j_2(NotificationCompat.Builder builder) {
        super(builder);
    }
}
