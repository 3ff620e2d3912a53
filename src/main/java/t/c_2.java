package t;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** androidx ActivityCompat under the name the app uses: d() requestPermissions. */
public final class c_2 {
    public static void d(int requestCode, Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
