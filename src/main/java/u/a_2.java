package u;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** androidx ContextCompat under the name the app uses: a() checkSelfPermission. */
public final class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
