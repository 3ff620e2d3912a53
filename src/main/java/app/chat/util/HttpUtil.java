package app.chat.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POST to the chat backend. Every name below is the same operation: the params are sent as
 * application/x-www-form-urlencoded UTF-8 and the reply is parsed as one JSON object; any failure
 * (no connection, a status other than 200, a body that is not JSON) gives null.
 * The system property chat.server (e.g. http://127.0.0.1:8080), when set, replaces the scheme and
 * host of the two fixed hosts that the app calls.
 */
public final class HttpUtil {

    /**
     * Only urls that begin with one of these prefixes are redirected; every other url is used as
     * given.
     */
    static final String[] FIXED_HOSTS = { "https://api1.app.example", "https://api1.messaging.example" };

    public static JSONObject post(String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs are separated by '&', with none before the first pair.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            // Each timeout is 6 seconds, so an unreachable server can take about 12 seconds to
            // give null.
            connection.setReadTimeout(6000);
            connection.setConnectTimeout(6000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The request body stream is closed before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // A body that is not one JSON object throws here and is turned into null below.
            return new JSONObject(ChatHelper.readStream(connection.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The url with a fixed host replaced by the chat.server setting, if any. */
    public static String serverUrl(String url) {
        String server = System.getProperty("chat.server");
        if (server != null && !server.isEmpty()) {
            for (String host : FIXED_HOSTS) {
                if (url.startsWith(host)) {
                    return server + url.substring(host.length());
                }
            }
        }
        return url;
    }

    /**
     * This method and the four below are aliases that all behave exactly like post.
     */
    public static JSONObject request(String url, Map<String, String> params) { return post(url, params); }

    public static JSONObject requestJson(String url, Map<String, String> params) { return post(url, params); }

    public static JSONObject postForJson(String url, Map<String, String> params) { return post(url, params); }

    public static JSONObject postForm(String url, Map<String, String> params) { return post(url, params); }

    public static JSONObject postJson(String url, Map<String, String> params) { return post(url, params); }
}
