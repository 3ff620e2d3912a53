package d5;

import android.os.Bundle;

import java.util.Map;

import p.h_2;

/**
 * Stand-in for Firebase Messaging's RemoteMessage, under the name the app's service uses: the
 * message bundle (b: "from", the data keys and the "gcm.n.*" notification keys), its notification
 * part (d, null until set) and its data (d(): every key but "from", "google.*" and "gcm.*").
 */
public final class t_2 {
    public final Bundle b;
    public a_2 d;

    public t_2(Bundle bundle) {
        b = bundle;
    }

    public Map<String, String> d() {
        h_2<String, String> data = new h_2<>();
        for (String key : b.keySet()) {
            if (!key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, String.valueOf(b.get(key)));
            }
        }
        return data;
    }

    /** RemoteMessage.Notification: a is the title. */
    public static final class a_2 {
        public final String a;

        public a_2(r_2 params) {
            a = params.b.getString("gcm.n.title");
        }
    }
}
