package app.chat.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.ellerex.M1ainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

/**
 * Fetches the unread chat count for the user number in params[0] and updates the main screen
 * badge.
 */
public final class NotReadCountTask extends AsyncTask<String, Void, String> {
    public final Context context;
    public JSONObject response;
    public int count = 0;

    public NotReadCountTask(Context context) {
        this.context = context;
    }

    @Override public void onPreExecute() {
        super.onPreExecute();
        // Reset so a failed request or parse leaves 0 and the badge is hidden.
        count = 0;
    }

    @Override public String doInBackground(String... params) {

        HashMap<String, String> httpRequestParams = new HashMap<String, String>();

        httpRequestParams.put("user_sno", params[0]);

        // The query prefix built from these parameters is joined directly in front of the stored
        // "app3" base URL.
        StringBuilder urlBuilder = ApiClient.addParams(httpRequestParams, "user_device", "A", "user_app_code", "IS5");

        final String chatUrl = ChatHelper.getUrl( context ,"app3" );
        this.response = HttpUtil.requestJson(urlBuilder.append(chatUrl).append("/chat/notread_count.php").toString(), httpRequestParams);

        if (this.response != null) {

            try {

                // If "count_notread" is missing, count stays 0 and the badge is hidden.
                this.count = this.response.getInt("count_notread");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override public void onPostExecute(String result) {

        // A failed request (null response) leaves the badge as it was, and so does a missing badge.
        if (this.response != null && M1ainActivity.badge != null ) {

            if (count > 0) {

                // Counts above 99 are shown as "99+", so the badge text is at most three
                // characters.
                M1ainActivity.badge.setText(count > 99 ? "99+" : Integer.toString(count));
                M1ainActivity.badge.show();

            } else {

                M1ainActivity.badge.setVisibility(View.GONE);
                 M1ainActivity.badge.shown = false;
            }
        }


    }
}
