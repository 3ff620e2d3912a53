package app.chat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The id is kept in its own "dv_id.xml" preferences file, separate from the chat preferences.
 */
public final class DeviceId {
    public static volatile String deviceId;

    public DeviceId(Context context) {

        // the cached id is dropped and read again from the preferences each time
        deviceId = null;

        // Because the field is cleared just above, this check is always true. The preferences file
        // is what keeps the id stable across runs.
        if (deviceId == null) {

            synchronized (DeviceId.class) {


                if (deviceId == null) {

                    final SharedPreferences sp = context.getSharedPreferences("dv_id.xml", Context.MODE_PRIVATE);

                    final String id = sp.getString("dv_id", null);



                    if (id != null) {

                        deviceId = id;

                    } else {

                          final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // This one ANDROID_ID value is replaced by a random UUID. It is saved
                        // below, so it stays the same on later calls.
                        if( "9774d56d682e549c".equals( androidId ) ){
                            deviceId = "IS5-" + UUID.randomUUID().toString();
                        }else{
                            deviceId = "IS5-" + androidId;
                        }

                          // Only the first generated id is persisted; later constructions read it
                          // back.
                          sp.edit().putString("dv_id", deviceId).commit();

                    }

                }

            }

        }

    }
}
