package d5;

import android.os.Bundle;

/**
 * Stand-in for Firebase Messaging's NotificationParams, under the name the app's service uses:
 * the notification keys of a message bundle.
 */
public final class r_2 {
    public final Bundle b;

    public r_2(Bundle bundle) {
        b = bundle;
    }

    /** Whether the bundle carries a notification part. */
    public static boolean k(Bundle bundle) {
        return bundle.getString("gcm.n.title") != null;
    }
}
