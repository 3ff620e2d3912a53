package app.chat.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public final class ChatHelper {
    /**
     * Returns an empty string, never null, when nothing has been stored yet.
     */
    public static String getStoreData(Context context) {
        return context.getSharedPreferences("chat_store", Context.MODE_PRIVATE).getString("store", "");
    }

    /**
     * Lines are joined with their line breaks dropped, so a multi-line body comes back as one
     * line. A read error is only printed and whatever was read so far is returned.
     */
    public static String readStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns; avoid calling it
     * on the main thread in a loop.
     */
    public static void saveMemberString(Context context, String key, String value) {
        Editor edit = context.getSharedPreferences("chat_member", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void clearMemberPrefs(Context context) {
        Editor edit = context.getSharedPreferences("chat_member", Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Returns the response body only for HTTP 200; any other status or any exception gives null,
     * so callers must handle null.
     */
    public static String postMultipart(String url, MultipartEntityBuilder multipartBuilder) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(6000);
            connection.setConnectTimeout(6000);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            // Content length and content type come from the body built once here (each build draws a
            // new boundary), so the headers match what is written below.
            HttpEntity multipartBody = multipartBuilder.build();
            connection.addRequestProperty("Content-length", "" + multipartBody.getContentLength());
            connection.addRequestProperty(multipartBody.getContentType().getName(), multipartBody.getContentType().getValue());
            OutputStream httpOutputStream = connection.getOutputStream();
            OutputStream httpOutputStream2 = connection.getOutputStream();
            // The body is written to a second getOutputStream() result while the first one is the
            // one closed.
            multipartBody.writeTo(httpOutputStream2);
            httpOutputStream.close();
            // connect() comes after the body is written; getResponseCode() below would connect
            // anyway.
            connection.connect();
            if (connection.getResponseCode() == 200) {
                return readStream(connection.getInputStream());
            }
            return null;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("multipart post error ");
            sb.append(e);
            sb.append("(");
            sb.append(url);
            sb.append(")");
            // The log line includes the full URL, so any query parameters in it end up in the log.
            Log.e("", sb.toString());
            return null;
        }
    }

    public static void saveUrl(Context context, String key, String url) {
        Editor edit = context.getSharedPreferences("chat_url", Context.MODE_PRIVATE).edit();
        edit.putString(key, url);
        edit.commit();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Missing keys give an empty string, which callers then use as a URL prefix.
     */
    public static String getUrl(Context context, String key) {
        return context.getSharedPreferences("chat_url", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A user counts as logged in exactly when a non-empty "user_name" is stored in "chat_member".
     */
    public static Boolean isLoggedIn(Context context) {
        return !getMemberString(context, "user_name").equals("");
    }

    public static String getMemberString(Context context, String key) {
        return context.getSharedPreferences("chat_member", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveUserPoint(int point, Context context) {
        Editor edit = context.getSharedPreferences("chat_member", Context.MODE_PRIVATE).edit();
        edit.putInt("user_point", point);
        edit.commit();
    }

    /**
     * Defaults to 0 when no point value has been saved.
     */
    public static int getUserPoint(Context context) {
        return context.getSharedPreferences("chat_member", Context.MODE_PRIVATE).getInt("user_point", 0);
    }

    /**
     * Compares each entry with equals(item); when nothing matches, the current selection is left
     * unchanged.
     */
    public static void selectSpinnerItem(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}
