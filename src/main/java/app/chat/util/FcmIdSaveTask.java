package app.chat.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public final class FcmIdSaveTask extends AsyncTask<String, Void, String> {

    public final Context context;

    public FcmIdSaveTask(Context context) {
        this.context = context;
    }

    @Override public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Sends the token in params[0] with this device's persisted id. The response is ignored.
     */
    @Override public String doInBackground(String... params) {

        HashMap<String, String> httpRequestParams = new HashMap<String, String>();

        httpRequestParams.put("fcm_id", params[0]);

        DeviceId di = new DeviceId(this.context );
        // The id is read from the static field the constructor just filled in.
        final String  uuid = di.deviceId.toString();

        httpRequestParams.put("user_uuid", uuid );
        httpRequestParams.put("user_device", "A");
        httpRequestParams.put("user_app_code", "IS5");

        HttpUtil.requestJson("https://api1.messaging.example/chat/fcm_id_save.php", httpRequestParams);


        return null;
    }

    @Override public void onPostExecute(String result) {


    }
}
