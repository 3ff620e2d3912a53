package api;

import android.content.Context;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Map;

import org.json.JSONObject;

/**
 * The app's request helpers, under every name the screens call them by. Four operations:
 * params (put key/value pairs into the request map; the returned builder is empty and is then
 * filled with the URL), request (POST to the stored base URL + path), image (load the stored base
 * URL + path) and join (append two strings).
 */
public final class ApiClient {

    public static StringBuilder params(Map<String, String> map, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return new StringBuilder();
    }

    public static JSONObject request(Context context, String base, CharSequence builder, String path, Map<String, String> map) {
        return HttpUtil.post(builder + ChatHelper.getUrl(context, base) + path, map);
    }

    public static RequestCreator loadImage(Context context, String base, StringBuilder builder, String path, Picasso loader) {
        return loader.load(builder.append(ChatHelper.getUrl(context, base)).append(path).toString());
    }

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder addParam(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder addParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder putParam(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder putParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildParamsWithPair(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildParamsWithPairs(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder addAppParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder addCommonParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildBaseUrl(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildUrl(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildUrlForDevice(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder newUrlBuilder(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder appendParam(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder appendParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder newRequestBuilder(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder buildQuery(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder getParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder getAuthParams(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder urlBuilder(Map<String, String> map, String... pairs) { return params(map, pairs); }
    public static StringBuilder urlBuilderWith(Map<String, String> map, String... pairs) { return params(map, pairs); }

    public static JSONObject requestJson(Context context, String base, CharSequence builder, String path, Map<String, String> map) { return request(context, base, builder, path, map); }
    public static JSONObject post(Context context, String base, CharSequence builder, String path, Map<String, String> map) { return request(context, base, builder, path, map); }
    public static JSONObject postJson(Context context, String base, CharSequence builder, String path, Map<String, String> map) { return request(context, base, builder, path, map); }
    public static JSONObject postRequest(Context context, String base, CharSequence builder, String path, Map<String, String> map) { return request(context, base, builder, path, map); }

    public static RequestCreator buildImageRequest(Context context, String base, StringBuilder builder, String path, Picasso loader) { return loadImage(context, base, builder, path, loader); }

    public static String appendAll(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String buildText(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String concat(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String formatDistance(StringBuilder builder, String first, String second) { return join(builder, first, second); }
}
